/*
 * Success listener for the download task. It ignores the Void result and passes complete to
 * driveHelper.mainThread.
 */
package com.minetec.unrealnotepad.helpers.others

internal class DriveHelperDownloadBackup11(private val driveHelper : DriveHelper,
                                           private val complete : () -> Unit) : (Void?) -> Unit {
    override fun invoke(p0: Void?) { driveHelper.mainThread(DriveHelperDownloadBackup111(complete)) }
}
