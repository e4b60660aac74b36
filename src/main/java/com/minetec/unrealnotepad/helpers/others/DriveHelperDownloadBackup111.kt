/*
 * Deferred call that runs complete once mainThread invokes it.
 */
package com.minetec.unrealnotepad.helpers.others

internal class DriveHelperDownloadBackup111(private val complete : () -> Unit) : Function0<Unit> {
    override fun invoke() { complete() }
}
