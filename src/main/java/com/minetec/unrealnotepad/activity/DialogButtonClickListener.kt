/*
 * Dismisses a bottom sheet and then runs a callback when clicked; both mode branches do the same,
 * so the result does not depend on mode.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogButtonClickListener(
    private val bottomSheet: BottomSheetDialog,
    private val callback: () -> Unit,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Dismissal comes first, so the callback runs after the sheet has been told to
                // close.
                bottomSheet.dismiss()
                callback()
            }
            else -> {
                bottomSheet.dismiss()
                callback()
            }
        }
    }
}
