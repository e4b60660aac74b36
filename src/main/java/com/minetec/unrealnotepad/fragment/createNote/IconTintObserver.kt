/*
 * Tints the sub-navigation icon with each colour it observes; a null colour throws at the non-null
 * assertion.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.content.res.ColorStateList
import app.layout.binding.SubNav1Binding

internal class IconTintObserver(private val binding: SubNav1Binding) : (Int?) -> Unit {
    override fun invoke(tint: Int?) {
        binding.icon.apply {
            val iconsTint = ColorStateList.valueOf(tint!!)
            imageTintList = iconsTint
        }
    }
}
