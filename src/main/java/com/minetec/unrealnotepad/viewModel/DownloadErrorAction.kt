/*
 * Download error callback that passes the exception message to cleanupAfterDelete, then dismisses
 * the dialog.
 */
package com.minetec.unrealnotepad.viewModel

internal class DownloadErrorAction(private val model: BackupViewModel, private val dismissDialog: () -> Unit) : (Exception) -> Unit {
    override fun invoke(ex: Exception) {
        // A null exception message is passed on as an empty string.
        model.cleanupAfterDelete(ex.message ?: "")
        dismissDialog.invoke()
    }

}
