/*
 * Deferred success call passed to mainThread by syncFolderId after the stored id is checked.
 */
package com.minetec.unrealnotepad.helpers.others

internal class SuccessNotifierAfterSync(private val success: () -> Unit) : () -> Unit {
    @Override
    override fun invoke() {
        success()
    }
}
