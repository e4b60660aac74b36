package com.minetec.unrealnotepad.fragment

import androidx.appcompat.app.AlertDialog
import app.layout.binding.FolderDialogBinding
import com.minetec.unrealnotepad.activity.BaseActivity
import com.minetec.unrealnotepad.database.entity.Folders

internal class EditFolderSaveAction(
    private val act: BaseActivity,
    private val fragment: FolderFragment
) : (FolderDialogBinding, AlertDialog, Boolean, Folders?) -> Unit {

    /**
     * Forwards the dialog result to createUpdateFolderLogic with the fragment's view model. A null
     * folder is passed through unchanged.
     */
    override fun invoke(b: FolderDialogBinding, d: AlertDialog, z: Boolean, folders: Folders?) {
        act.createUpdateFolderLogic(b, d, z, folders, fragment.viewModel)
    }
}
