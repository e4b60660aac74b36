/*
 * Passes the folder's id to the view model's lockFolder, with FolderRemoveToastAction as the
 * callback afterwards.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.database.model.FolderDataClass

internal class FolderRemoveAction(
    private val fragment: FolderFragment,
    private val folder: FolderDataClass
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.lockFolder(folder.folderId, FolderRemoveToastAction(fragment))
    }
}
