/*
 * Success listener for the folder search. It receives (exist, folderId) and either creates the
 * folder on the IO dispatcher or syncs the stored id on the main dispatcher. Creation reports
 * through its own TaskCompletionSource, whose success listener, FolderIdHandler, saves the new id.
 * On the success path both branches end by passing success to mainThread.
 */
package com.minetec.unrealnotepad.helpers.others

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.api.services.drive.Drive

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Creates the backup folder when it wasn't found, otherwise syncs the stored folder id
internal class FolderPermissionHandler(private val driveHelper : DriveHelper,
                                       private val exceptionHandler : kotlinx.coroutines.CoroutineExceptionHandler,
                                       private val success : () -> Unit,
                                       private val exception : (Exception) -> Unit,
                                       private val d: Drive) : (Pair<Boolean, String>) -> Unit {
    override fun invoke(pair: Pair<Boolean, String>) {
        // When no folder was found, pair.second is only the search's starting value (empty from
        // PermissionResultHandler) and is ignored.
        if (!pair.first) {
            val createFolderTask = TaskCompletionSource<String>()
            createFolderTask.task.addOnSuccessListener(FolderIdHandler(driveHelper, success))
                .addOnFailureListener(DriveFailureListener(driveHelper, exception, 3))
            // The Drive request blocks, so it runs on IO. Anything createDriveFolder throws goes
            // to the shared exceptionHandler from PermissionResultHandler.
            driveHelper.scope.launch(exceptionHandler + Dispatchers.IO) {
                driveHelper.createDriveFolder(d, createFolderTask)
            }
        }
        else driveHelper.scope.launch(Dispatchers.Main) { driveHelper.syncFolderId(pair, success) }
    }
}
