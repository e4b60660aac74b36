/*
 * Asks the folder view model to lock this folder's notes by the folder's noteId, handing it
 * ShowToastAction as the callback.
 */
package com.minetec.unrealnotepad.activity

import app.data.FNotes

internal class LockFolderAction(
    private val activity: FolderNotesActivity,
    private val folder: FNotes,
) : () -> Unit {
    override fun invoke() {
        activity.folderViewModel.lockFolderNotes(folder.noteId, ShowToastAction(activity))
    }
}
