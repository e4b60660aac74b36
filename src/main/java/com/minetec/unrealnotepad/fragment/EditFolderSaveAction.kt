package com.minetec.unrealnotepad.fragment

import androidx.appcompat.app.f_2
import app.layout.binding.FolderDialogBinding
import com.minetec.unrealnotepad.activity.BaseActivity
import com.minetec.unrealnotepad.database.entity.Folders

internal class EditFolderSaveAction(
    private val act: BaseActivity,
    private val fragment: FolderFragment
) : (FolderDialogBinding, f_2, Boolean, Folders?) -> Unit {

    /**
     * Forwards the dialog result to createUpdateFolder with the fragment's view model. A null
     * folder is passed through unchanged.
     */
    override fun invoke(b: FolderDialogBinding, d: f_2, z: Boolean, folders: Folders?) {
        act.createUpdateFolder(b, d, z, folders, fragment.viewModel)
    }
}
