package com.minetec.unrealnotepad.viewModel

// Body of a coroutine step in newTakeFullBackup: closes the progress dialog.
fun newTakeFullBackupDismiss7(dismissDialog: () -> Unit) {
    // Nothing runs after the callback, so an exception from it ends the step.
    dismissDialog.invoke()
}
