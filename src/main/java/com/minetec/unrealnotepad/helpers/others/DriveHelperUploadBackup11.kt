/*
 * Success listener for the upload task. It ignores the Void result and passes onSuccess to
 * driveHelper.mainThread.
 */
package com.minetec.unrealnotepad.helpers.others

internal class DriveHelperUploadBackup11(private val driveHelper : DriveHelper,
                                         private val onSuccess : () -> Unit) : (Void?) -> Unit {
    override fun invoke(p0: Void?) { driveHelper.mainThread(DriveHelperUploadBackup111(onSuccess)) }
}
