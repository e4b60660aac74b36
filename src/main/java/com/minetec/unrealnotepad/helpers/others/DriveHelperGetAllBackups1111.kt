/*
 * Deferred call that delivers the captured backup list to success once invoked.
 */
package com.minetec.unrealnotepad.helpers.others

import app.data.Backups

internal class DriveHelperGetAllBackups1111(private val success : (MutableList<Backups>) -> Unit,
                                            private val list : MutableList<Backups>) : Function0<Unit> {
    override fun invoke() { success(list) }
}
