/*
 * Save callback for the edit-folder dialog that forwards everything to createUpdateFolderLogic.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.Folders
import androidx.appcompat.app.AlertDialog as f_2
import app.layout.binding.FolderDialogBinding

internal class EditFolderSaveAction(
        private val activity: FolderNotesActivity,
        private val editingParentFolder: Boolean) : (FolderDialogBinding, f_2, Boolean, Folders?) -> Unit {

        /**
         * Unlike CreateNewFolderAction, which always passes false, this forwards the
         * editingParentFolder flag that was fixed when the action was built.
         */
        override fun invoke(
            binding: FolderDialogBinding,
            dialog: f_2,
            isEdit: Boolean,
            folders: Folders?
        ) = activity.createUpdateFolderLogic(binding, dialog, isEdit, folders, editingParentFolder)
    }
