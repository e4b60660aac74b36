/*
 * Download success callback that passes a resource string to cleanupAfterDelete, then dismisses
 * the dialog, in the same order as DownloadErrorAction.
 */
package com.minetec.unrealnotepad.viewModel

internal class DownloadSuccessAction(private val model: BackupViewModel, private val dismissDialog: () -> Unit) : () -> Unit {
    override fun invoke() {
        // 2131886146 is a string resource id
        model.cleanupAfterDelete(model.getStringById(2131886146))
        dismissDialog.invoke()
    }

}
