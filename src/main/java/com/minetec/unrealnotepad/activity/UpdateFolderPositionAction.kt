/*
 * Closes the folder dialog after a save that reports a position: it calls j0(0) on the recycler
 * view, clears the query, hides the keyboard and dismisses.
 */
package com.minetec.unrealnotepad.activity

import androidx.appcompat.app.f_2
import app.layout.binding.FolderDialogBinding
import utils.hideKeyboard

internal class UpdateFolderPositionAction(
    private val activity: FolderNotesActivity,
    private val dialogBinding: FolderDialogBinding,
    private val dialog: f_2) : (Int) -> Unit {

    override fun invoke(position: Int) {
        activity.binding.recyclerView.j0(0)

        // This is the same cleanup as in UpdateFolderDismissAction: an empty query, the keyboard
        // hidden from folderName, then the dialog dismissed.
        activity.folderViewModel.setCurrentQuery("")
        hideKeyboard(dialogBinding.folderName)
        dialog.dismiss()
    }
}
