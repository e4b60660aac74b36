package com.minetec.unrealnotepad.viewModel

// Body of a coroutine step in newTakeFullBackup: closes the progress dialog.
fun newTakeFullBackupDismiss8(dismissDialog: () -> Unit) {
    // The caller's thread is used as is; no dispatcher switch happens here.
    dismissDialog.invoke()
}
