/*
 * Converts the folder with toFolder and passes it to the fragment view model's deleteFolder, with
 * DeleteFolderToastAction as the callback.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.database.model.FolderDataClass
import app.notes.ui.toFolder

internal class DeleteFolderAction(
    private val fragment: FolderFragment,
    private val folder: FolderDataClass
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.deleteFolder(folder.toFolder(), DeleteFolderToastAction(fragment))
    }
}
