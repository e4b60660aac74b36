/*
 * Sets up a Material bottom sheet dialog once it is shown, with the setup chosen by the mode given
 * at construction. Mode 0 treats the owner as a NoteBgFragment, and any other mode treats it as an
 * IconPickerSheet, so a mismatched owner throws ClassCastException. Each branch looks up the
 * sheet's container view and does nothing if it is missing.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.folderIcon.IconPickerSheet
import com.minetec.unrealnotepad.helpers.others.DimensionUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetShowListener(val owner: BottomSheetDialogFragment, val mode: Int) : DialogInterface.OnShowListener {


    override fun onShow(dialog: DialogInterface) {
        when (mode) {
            0 -> {
                //===== Fragment =====//
                val fragment = owner as NoteBgFragment
                val dialogInterface = dialog as BottomSheetDialog

                //===== Bottom sheet =====//
                dialogInterface.findViewById<View>(R.id.design_bottom_sheet)?.let {
                    val bottomSheetBehavior = BottomSheetBehavior.from(it)
                    // The target height is the laid-out sheet height plus 500 dp in pixels, so a
                    // 600 px sheet where 500 dp is 1500 px gives 2100.
                    val bottomSheetHeight = (it.height + DimensionUtils.dpToPx(500f))
                    bottomSheetBehavior.H(bottomSheetHeight)
                    fragment.L0(false)
                }
            }

            else -> {
                //===== Fragment =====//
                val fragment = owner as IconPickerSheet
                val dialogInterface = dialog as BottomSheetDialog

                //===== Bottom sheet =====//
                dialogInterface.findViewById<View>(R.id.design_bottom_sheet)?.let {

                    // A transparent drawable replaces the container's own background, so only the
                    // inflated content's background stays visible.
                    val background = ColorDrawable(Color.TRANSPARENT)
                    it.background = background

                    val bottomSheetBehavior = BottomSheetBehavior.from(it)
                    bottomSheetBehavior.H(it.height)

                    // With SOFT_INPUT_ADJUST_RESIZE the window resizes when the keyboard opens;
                    // the safe calls skip this if the dialog or its window is null.
                    fragment.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                }

            }
        }
    }
}
