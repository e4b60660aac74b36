/*
 * Highlights a single icon while a Boolean flag is true and clears its tint when the flag is
 * false. The highlight color is found the same way as for the alignment icons, with one extra
 * fallback for when the owner has no view model.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.graphics.Color
import android.widget.ImageView
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.database.model.NoteBg
import functions.Action1

/**
 * Tints [targetView] while the observed flag is set and clears the tint otherwise.
 */
internal class SubNavVisibilityAction(

    private val owner: SubNav4Fragment,

    private val targetView: ImageView

) : Action1<Boolean> {
    override fun invoke(isSelected: Boolean) {
        if (isSelected) {
            val vm = owner.viewModel
            // If the view model is null, bg is null too, and the tint falls through to a fallback.
            val bg = vm?.extraLive?.value as NoteBg?
            val tint = if (vm != null && bg != null) ViewUtils.getContrastTextColor(bg) else (vm?.defaultBgColor
                ?: Color.WHITE)
            ViewUtils.setTintWithAlpha(targetView, tint)
        } else {
            ViewUtils.clearBackgroundTint(targetView)
        }
    }
}
