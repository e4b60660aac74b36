/*
 * Deferred call that runs success once mainThread invokes it.
 */
package com.minetec.unrealnotepad.helpers.others

internal class DriveHelperSignOut111(private val success : () -> Unit) : Function0<Unit> {
    override fun invoke() { success() }
}
