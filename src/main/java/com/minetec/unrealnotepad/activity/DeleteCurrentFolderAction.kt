/*
 * Asks for confirmation to delete the folder held in the view model, passing true, and does
 * nothing when no current folder is set.
 */
package com.minetec.unrealnotepad.activity

internal class DeleteCurrentFolderAction(
    private val activity: FolderNotesActivity,
) : () -> Unit {
    override fun invoke() {
        val currentFolder = activity.viewModel.currentFolder
        if (currentFolder != null) activity.confirmDeleteFolder(currentFolder, true)
    }
}
