/*
 * Deferred call that runs onSuccess once mainThread invokes it.
 */
package com.minetec.unrealnotepad.helpers.others

class DriveHelperDeleteBackupFromDrive111(private val onSuccess : () -> Unit) :
    () -> Unit {
    @Override
    override fun invoke() {
        onSuccess.invoke()
    }
}
