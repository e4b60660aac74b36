/*
 * Styles a bottom sheet dialog once it has been shown, with the styling chosen by the integer
 * sheetKind. Each branch looks up the design_bottom_sheet container and sets its background and
 * peek height. Some branches also cast the owner to a specific fragment, either to store the sheet
 * in it or to make it non-cancelable. The owner must be the fragment type its kind expects, or
 * onShow throws ClassCastException. Any kind without its own branch, such as 2 or 6, goes to the
 * WhatsNewFragment branch.
 */
package com.minetec.unrealnotepad.fragment

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.DimensionUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetShowListener(
    private val owner: BottomSheetDialogFragment,
    private val sheetKind: Int
) : DialogInterface.OnShowListener {
    /**
     * Every branch casts dialogInterface to BottomSheetDialog and returns early when no
     * sheet container (design_bottom_sheet) is found.
     */
    override fun onShow(dialogInterface: DialogInterface?) {
        when (sheetKind) {
            // Kind 1 gets a transparent background, and its peek height equals its laid-out
            // height, so the collapsed state shows the whole sheet.
            1 -> {
                val sheet = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) ?: return
                sheet.apply {
                    background = ColorDrawable(0)
                    BottomSheetBehavior.from(sheet).peekHeight = sheet.height
                }
            }
            3 -> {
                // The cast runs before the sheet lookup, so a wrong owner throws even when no
                // sheet is found.
                val fragment = owner as PassCodeRecoveryFragment
                val sheet = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) ?: return
                // The sheet is stored in the fragment's bottomSheet so the fragment can use it
                // after the dialog is shown.
                fragment.apply { bottomSheet = sheet }
                sheet.apply {
                    setBackgroundResource(R.drawable.sheet)
                    BottomSheetBehavior.from(sheet).peekHeight = sheet.height
                }
            }
            4 -> {
                val fragment = owner as PickNoteFragment
                val sheet = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) ?: return
                sheet.apply {
                    setBackgroundResource(R.drawable.sheet_dark)
                    // For example a 500 px sheet on a 2.0 density screen peeks at 500 + 600 = 1100 px.
                    BottomSheetBehavior.from(sheet).peekHeight = sheet.height + DimensionUtils.dpToPx(300f)
                    // With isCancelable false, a back press or a touch outside the sheet does not
                    // dismiss the dialog.
                    fragment.isCancelable = false
                }
            }
            5 -> {
                val fragment = owner as VoiceNoteDialog
                val sheet = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) ?: return
                // Kind 5 is handled like kind 3, but with a transparent background instead of the
                // sheet drawable.
                fragment.apply { bottomSheet = sheet }
                sheet.apply {
                    background = ColorDrawable(0)
                    BottomSheetBehavior.from(sheet).peekHeight = sheet.height
                }
            }
            7 -> {
                val fragment = owner as UnsplashFragment
                val sheet = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) ?: return
                sheet.apply {
                    setBackgroundResource(R.drawable.sheet_dark)
                    // This gives the same 300 dp extra peek height as kind 4, worked through in
                    // the comment above.
                    BottomSheetBehavior.from(sheet).peekHeight = sheet.height + DimensionUtils.dpToPx(300f)
                    fragment.isCancelable = false
                }
            }
            else -> {
                // Kinds 4, 7 and this fallback are the three branches that block dismissal and add
                // the extra peek height.
                val fragment = owner as WhatsNewFragment
                val sheet = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) ?: return
                sheet.apply {
                    setBackgroundResource(R.drawable.sheet)
                    BottomSheetBehavior.from(sheet).peekHeight = sheet.height + DimensionUtils.dpToPx(300f)
                    fragment.isCancelable = false
                }
            }
        }
    }
}
