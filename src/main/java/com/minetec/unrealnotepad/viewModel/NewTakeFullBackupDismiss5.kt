package com.minetec.unrealnotepad.viewModel

// Body of a coroutine step in newTakeFullBackup: closes the progress dialog.
fun newTakeFullBackupDismiss5(dismissDialog: () -> Unit) {
    // No guard against repeated calls, so the callback decides whether a second dismiss is
    // harmless.
    dismissDialog.invoke()
}
