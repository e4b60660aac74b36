/*
 * Prepares the detail screen for sharing as an image: hides the add-cover control and gives the
 * right panel a background matching the note.
 */
package com.minetec.unrealnotepad.activity

import android.graphics.drawable.ColorDrawable
import android.view.View
import com.minetec.unrealnotepad.R
import app.layout.binding.DetailScreenBinding
import extensions.themeColor

internal class ShareNoteAsImage1_1_1_1(
    private val binding: DetailScreenBinding,
    private val activity: CreateNoteActivity
) : () -> Unit {

    override fun invoke() {
        if (binding.addCover.visibility == View.VISIBLE) binding.addCover.visibility = View.INVISIBLE

        activity.viewModel.noteBg.value.apply {
            if (this != null) {
                // Types other than 1 and 2 reuse the panel's background drawable; types 1 and 2
                // take the saved solid color.
                if (type != 1 && type != 2) binding.rightPanel.background = binding.panel.background
                else binding.rightPanel.setBackgroundColor(color)
            } else {
                // Without a note background, the panel's color is used if it is a ColorDrawable,
                // else the theme's subBgColor.
                binding.rightPanel.setBackgroundColor((binding.panel.background as? ColorDrawable)?.color ?: activity.themeColor(
                    R.attr.subBgColor
                ))
            }
        }
    }
}
