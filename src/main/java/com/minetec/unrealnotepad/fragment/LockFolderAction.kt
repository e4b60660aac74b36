/*
 * Locks the folder by its noteId through the folder view model and then shows the folder-hidden
 * message through ShowFolderCopiedAction.
 */
package com.minetec.unrealnotepad.fragment

import app.data.FNotes

class LockFolderAction(
    private val homeFragment: HomeFragment,
    private val folder: FNotes
) : () -> Unit {
    override operator fun invoke() {
        homeFragment.folderViewModel.lockFolder(
            folder.noteId, ShowFolderCopiedAction(
                homeFragment
            )
        )
    }
}
