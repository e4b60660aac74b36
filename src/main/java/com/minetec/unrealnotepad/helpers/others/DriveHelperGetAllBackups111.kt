/*
 * Success listener for the backup-list task. It pairs the received list with success and passes
 * both, as DriveHelperGetAllBackups1111, to driveHelper.mainThread.
 */
package com.minetec.unrealnotepad.helpers.others

import app.data.Backups

internal class DriveHelperGetAllBackups111(private val driveHelper : DriveHelper,
                                           private val success : (MutableList<Backups>) -> Unit) : (MutableList<Backups>) -> Unit {
    override fun invoke(list : MutableList<Backups>) { driveHelper.mainThread(DriveHelperGetAllBackups1111(success, list)) }
}
