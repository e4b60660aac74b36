/*
 * Handles clicks on the three footer buttons of the more-options bottom sheet. The mode given at
 * construction picks which context action runs, and every branch dismisses the sheet first.
 */
package com.minetec.unrealnotepad.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.layout.binding.MoreOptionsBinding
import app.notes.ui.rateApp
import app.notes.ui.sendFeedback
import app.notes.ui.shareApp

class BottomSheetOptionListener(
    private val dialog: BottomSheetDialog,
    private val binding: MoreOptionsBinding,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Mode 0 rates and 1 shares. Any other value falls through to feedback, including the 2
        // passed for the feedback button.
        when (mode) {
            0 -> {
                dialog.dismiss()

                binding.root.context.rateApp()
            }

            1 -> {
                dialog.dismiss()

                binding.root.context.shareApp()
            }

            else -> {
                dialog.dismiss()

                binding.root.context.sendFeedback()
            }
        }
    }
}
