/*
 * Save callback for the new-folder dialog that hands the binding, dialog, edit flag and folder
 * straight to the activity's createUpdateFolderLogic.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.Folders
import androidx.appcompat.app.AlertDialog as f_2
import app.layout.binding.FolderDialogBinding

internal class CreateNewFolderAction(private val activity: FolderNotesActivity) : (FolderDialogBinding, f_2, Boolean, Folders?) -> Unit {

    /**
     * Always passes false in the slot where EditFolderSaveAction passes its editingParentFolder
     * flag.
     */
    override fun invoke(
        binding: FolderDialogBinding,
        dialog: f_2,
        isEdit: Boolean,
        folders: Folders?
    ) = activity.createUpdateFolderLogic(binding, dialog, isEdit, folders, false)
}
