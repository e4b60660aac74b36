/*
 * Forwards a folder dialog's binding, dialog, update flag and folder to the activity's
 * createUpdateFolderLogic, adding the fragment's folderViewModel and a FolderCreatedAction as the
 * success callback.
 */
package com.minetec.unrealnotepad.fragment

import androidx.appcompat.app.AlertDialog as f_2
import com.minetec.unrealnotepad.activity.BaseActivity
import com.minetec.unrealnotepad.database.entity.Folders
import app.layout.binding.FolderDialogBinding

class CreateFolderDialogAction(
    private val act: BaseActivity,
    private val fragment: HomeFragment,
) : (FolderDialogBinding, f_2, Boolean, Folders?) -> Unit {
    override fun invoke(
        holder: FolderDialogBinding,
        dialog: f_2,
        update: Boolean,
        folder: Folders?,
    ) {
        // folder may be null; it is passed on unchanged together with the update flag.
        act.createUpdateFolderLogic(
            holder, dialog, update, folder,
            viewModel = fragment.folderViewModel,
            onSuccess = FolderCreatedAction(fragment)
        )
    }
}
