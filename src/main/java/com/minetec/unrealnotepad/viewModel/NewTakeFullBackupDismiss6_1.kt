package com.minetec.unrealnotepad.viewModel

// Body of a coroutine step in newTakeFullBackup: closes the progress dialog.
fun newTakeFullBackupDismiss6_1(dismissDialog: () -> Unit) {
    // Called synchronously, so the dialog closes before this step returns to its caller.
    dismissDialog.invoke()
}
