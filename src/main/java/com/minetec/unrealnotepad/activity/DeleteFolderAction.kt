/*
 * Deletes the given folder through the activity's folder view model, then runs
 * DeleteFolderSnackbarAction with the parent flag passed on.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.Folders

internal class DeleteFolderAction(
        private val activity: FolderNotesActivity,
        private val folder: Folders,
        private val parent: Boolean) : () -> Unit {

        override fun invoke() {
            activity.folderViewModel.deleteFolder(folder, DeleteFolderSnackbarAction(activity, parent))
        }
    }
