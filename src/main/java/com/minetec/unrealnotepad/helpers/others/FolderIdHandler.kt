package com.minetec.unrealnotepad.helpers.others

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Stores the id of the newly created backup folder
internal class FolderIdHandler(private val driveHelper : DriveHelper,
                               private val success : () -> Unit) : (String) -> Unit {
    /**
     * Saving runs on Main in the helper scope; p1 is the new folder id.
     */
    override fun invoke(p1: String) { driveHelper.scope.launch(Dispatchers.Main) {
        driveHelper.saveDriveFolderId(p1, success)
    } }
}
