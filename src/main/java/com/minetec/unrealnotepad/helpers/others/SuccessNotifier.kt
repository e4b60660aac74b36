/*
 * Deferred call that runs success; saveDriveFolderId passes it to mainThread.
 */
package com.minetec.unrealnotepad.helpers.others

internal class SuccessNotifier(private val success : () -> Unit) : Function0<Unit> {
    override fun invoke() { success() }
}
