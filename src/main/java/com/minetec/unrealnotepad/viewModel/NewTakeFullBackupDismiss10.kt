package com.minetec.unrealnotepad.viewModel

// Body of a coroutine step in newTakeFullBackup: closes the progress dialog.
fun newTakeFullBackupDismiss10(dismissDialog: () -> Unit) {
    // Runs the callback once on the caller's thread; any exception it throws propagates.
    dismissDialog.invoke()
}
