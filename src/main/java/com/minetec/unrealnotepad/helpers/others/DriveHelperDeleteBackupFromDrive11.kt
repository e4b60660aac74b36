/*
 * Success listener for the delete task. It ignores the Void result and passes onSuccess, wrapped
 * in DriveHelperDeleteBackupFromDrive111, to driveHelper.mainThread.
 */
package com.minetec.unrealnotepad.helpers.others

class DriveHelperDeleteBackupFromDrive11(private val driveHelper : DriveHelper,
                                         private val onSuccess : () -> Unit) :
    (Void?) -> Unit {
    @Override
    override fun invoke(p1: Void?) {
        driveHelper.mainThread(com.minetec.unrealnotepad.helpers.others.DriveHelperDeleteBackupFromDrive111(onSuccess));
    }
}
