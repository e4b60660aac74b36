/*
 * Handles a tap in the all-notes options sheet. Kind 0 closes the sheet and opens a confirmation
 * dialog with the delete-all title and description, passing AllNotesConfirmCallback to receive the
 * choice; every other kind matches no branch and does nothing.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import com.minetec.unrealnotepad.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Click listener for the more-options sheet of [AllNotesActivity].
 */
class AllNotesSheetClickListener(
    val bottomSheet: BottomSheetDialog,
    val owner: AllNotesActivity,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = owner
                val viewBinding = bottomSheet
                // The sheet is dismissed before the dialog is shown, so the dialog does not open
                // over the sheet.
                viewBinding.dismiss()
                activity.showDialogBox(
                    activity.getString(R.string.delete_all),
                    activity.getString(R.string.delete_all_description),
                    activity.getString(R.string.delete_all),
                    activity.getString(R.string.cancel),
                    AllNotesConfirmCallback(activity)
                )
            }
            // Kinds 1 to 3 (export, import, print) wait in AllNotesSheetClickListenerPending.kt.
        }
    }
}
