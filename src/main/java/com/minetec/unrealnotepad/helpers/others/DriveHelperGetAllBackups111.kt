package com.minetec.unrealnotepad.helpers.others

import models.Backup

/**
 * Success listener for the listing task; hands the list to success through mainThread.
 */
internal class DriveHelperGetAllBackups111(private val driveHelper : DriveHelper,
                                           private val success : (MutableList<Backup>) -> Unit) : (MutableList<Backup>) -> Unit {
    override fun invoke(list : MutableList<Backup>) { driveHelper.mainThread(DriveHelperGetAllBackups1111(success, list)) }
}
