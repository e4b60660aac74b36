/*
 * Deferred call that runs onSuccess once mainThread invokes it.
 */
package com.minetec.unrealnotepad.helpers.others

internal class DriveHelperUploadBackup111(private val onSuccess : () -> Unit) : Function0<Unit> {
    override fun invoke() { onSuccess() }
}
