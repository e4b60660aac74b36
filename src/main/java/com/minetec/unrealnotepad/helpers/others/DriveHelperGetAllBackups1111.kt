package com.minetec.unrealnotepad.helpers.others

import models.Backup

/**
 * Wraps a finished backups list and its callback as a no-argument function for mainThread.
 */
internal class DriveHelperGetAllBackups1111(private val success : (MutableList<Backup>) -> Unit,
                                            private val list : MutableList<Backup>) : Function0<Unit> {
    override fun invoke() { success(list) }
}
