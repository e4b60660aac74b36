/*
 * Handles a save from the folder dialog. A blank name shows an error on the field, an edit
 * rebuilds the existing folder with the new name, and any other save creates a new folder. Both
 * the edit and create paths copy the folder view model's sort option and current query into the
 * record and stamp it with the current time. The dialog is not dismissed here; the completion
 * action handed to the view model does that.
 */
package com.minetec.unrealnotepad.fragment

import androidx.appcompat.app.AlertDialog
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Folders
import app.layout.binding.FolderDialogBinding
import com.minetec.unrealnotepad.fragment.ViewUtilsHolder

class EditFolderSaveAction(private val homeFragment: HomeFragment) : (FolderDialogBinding, AlertDialog, Boolean, Folders?) -> Unit {
    override operator fun invoke(
        binding: FolderDialogBinding,
        dialog: AlertDialog,
        isEdit: Boolean,
        folder: Folders?
    ) {
        val folderName = binding.folderName
        // A null, empty or whitespace-only name stops here without saving, so the dialog stays
        // open for correction.
        if (folderName.text.isNullOrBlank()) {
            folderName.error = homeFragment.getString(R.string.enter_folder_title)
            folderName.requestFocus()
        } else if (isEdit) {
            // In edit mode a null folder leads to no save and no dismissal.
            if (folder != null) {
                // Keeps the existing id, parent and lock state; only the name, sort option, query
                // and timestamp change.
                val newFolder = Folders(
                    folder.folderId,
                    folderName.text.toString(),
                    homeFragment.folderViewModel.sortOption,
                    homeFragment.folderViewModel.currentQuery,
                    folder.parentFolderId,
                    folder.isLocked,
                    ViewUtilsHolder.currentTime()
                )
                homeFragment.folderViewModel.updateFolder(
                    newFolder,
                    CreateFolderDoneAction(homeFragment, binding, dialog)
                )
            }
        } else {
            addNewFolder(binding, dialog)
        }
    }

    private fun addNewFolder(binding: FolderDialogBinding, dialog: AlertDialog) {
        // The new record gets id 0 and starts unlocked, and the fifth argument, which carries
        // parentFolderId in edit mode, takes selectionMode here.
        val newFolder = Folders(
            0,
            binding.folderName.text.toString(),
            homeFragment.folderViewModel.sortOption,
            homeFragment.folderViewModel.currentQuery,
            homeFragment.folderNotesViewModel.selectionMode,
            false,
            ViewUtilsHolder.currentTime()
        )
        // Unlike an edit, completion goes through CreateFolderSelectAction, which also calls
        // onFolderCreated.
        homeFragment.folderViewModel.addFolder(newFolder, CreateFolderSelectAction(homeFragment, binding, dialog))
    }
}
