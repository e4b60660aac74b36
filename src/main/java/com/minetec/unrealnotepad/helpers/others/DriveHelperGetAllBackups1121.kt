/*
 * Deferred call that passes the captured exception to exception when run.
 */
package com.minetec.unrealnotepad.helpers.others

internal class DriveHelperGetAllBackups1121(private val exception : (Exception) -> Unit,
                                            private val e : Exception) : () -> Unit {
    @Override
    override fun invoke() {
        exception(e)
    }
}
