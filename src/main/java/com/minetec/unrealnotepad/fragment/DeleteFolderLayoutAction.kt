/*
 * Deletes the given folder through the folder view model and passes DeleteFolderSnackbarAction as
 * the step that runs afterwards.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.database.entity.Folders

class DeleteFolderLayoutAction(
    private val homeFragment: HomeFragment,
    private val folder: Folders
) : () -> Unit {
    override operator fun invoke() {
        homeFragment.folderViewModel.deleteFolder(folder, DeleteFolderSnackbarAction(homeFragment))
    }
}
