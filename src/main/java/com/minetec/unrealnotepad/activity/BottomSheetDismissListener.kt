/*
 * Closes the given bottom sheet on click; every kind value, 0, 1 or any other, leads to the same
 * dismiss() call.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetDismissListener(private val bottomSheet: BottomSheetDialog, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> bottomSheet.dismiss()
            1 -> bottomSheet.dismiss()
            else -> bottomSheet.dismiss()
        }
    }
}
