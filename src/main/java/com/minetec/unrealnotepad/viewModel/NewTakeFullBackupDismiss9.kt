package com.minetec.unrealnotepad.viewModel

// Body of a coroutine step in newTakeFullBackup: closes the progress dialog.
fun newTakeFullBackupDismiss9(dismissDialog: () -> Unit) {
    // Single invocation with no return value; any result of the callback is ignored.
    dismissDialog.invoke()
}
