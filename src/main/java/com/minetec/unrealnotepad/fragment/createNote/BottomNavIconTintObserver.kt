/*
 * Tints the bottom navigation's item icons with the contrast text color of each NoteBg it
 * receives, acting as a (NoteBg) -> Unit callback bound to one DualNavigationBinding.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.content.res.ColorStateList
import com.minetec.unrealnotepad.database.model.NoteBg
import app.layout.binding.DualNavigationBinding
import app.notes.ui.ViewUtils

internal class BottomNavIconTintObserver(private val thisApply: DualNavigationBinding) :
    (NoteBg) -> Unit {
    override fun invoke(bg: NoteBg) {
            thisApply.bottomNav.apply {
                val iconColor = ViewUtils.getContrastTextColor(bg)
                val nTl = ColorStateList.valueOf(iconColor)
                itemIconTintList = nTl
            }
    }
}
