/*
 * Function object that performs the folder dialog's create or update step. It forwards the
 * binding, dialog, flag and optional folder to the activity's createUpdateFolderLogic, along with
 * the sheet's FoldersViewModel, read at the moment of the call.
 */
package com.minetec.unrealnotepad.fragment

import androidx.appcompat.app.AlertDialog
import com.minetec.unrealnotepad.activity.BaseActivity
import com.minetec.unrealnotepad.database.entity.Folders
import app.layout.binding.FolderDialogBinding

class MoveToFolderFragmentCreateFolderAction(private val act: BaseActivity, private val fragment: MoveToFolderFragment) :
    (FolderDialogBinding, AlertDialog, Boolean, Folders?) -> Unit {
    override fun invoke(
        binding: FolderDialogBinding,
        dialog: AlertDialog,
        bool: Boolean,
        folders: Folders?
    ) {


        act.createUpdateFolderLogic(
            binding,
            dialog,
            bool,
            folders,
            fragment.viewModel
        )
    }
}
