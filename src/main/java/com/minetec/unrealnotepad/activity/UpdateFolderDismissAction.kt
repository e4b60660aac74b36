/*
 * Runs after a folder is saved from the dialog. It may refresh the header, then resets the folder
 * search query to empty, hides the keyboard and closes the dialog.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.Folders
import androidx.appcompat.app.f_2
import app.layout.binding.FolderDialogBinding
import utils.hideKeyboard

internal class UpdateFolderDismissAction(
    private val editingParentFolder: Boolean,
    private val activity: FolderNotesActivity,
    private val newFolder: Folders,
    private val dialogBinding: FolderDialogBinding,
    private val dialog: f_2) : () -> Unit {

    override fun invoke() {
        // The header is rebound with the new folder's data only when the parent folder was the one
        // being edited.
        if (editingParentFolder) activity.bindFolderHeader(newFolder)
        activity.folderViewModel.setCurrentQuery("")

        hideKeyboard(dialogBinding.folderName)
        dialog.dismiss()
    }
}
