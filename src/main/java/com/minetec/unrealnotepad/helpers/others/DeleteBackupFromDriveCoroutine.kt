/*
 * Deletes one Drive file by id, then completes a task whose listener passes onSuccess to
 * mainThread. With no driveService the request is skipped, but success still follows.
 */
package com.minetec.unrealnotepad.helpers.others

import com.google.android.gms.tasks.TaskCompletionSource

internal suspend fun DriveHelper.deleteBackupCoroutine(onSuccess: () -> Unit, fileId: String) {
    val deleteBackupTask = TaskCompletionSource<Void>()
    deleteBackupTask.task.addOnSuccessListener(DriveHelperDeleteBackupFromDrive11(this, onSuccess)::invoke)
        .addOnFailureListener(FailureLogListener(this, 1))
    driveService?.files()?.delete(fileId)?.execute()
    deleteBackupTask.setResult(null)
}
