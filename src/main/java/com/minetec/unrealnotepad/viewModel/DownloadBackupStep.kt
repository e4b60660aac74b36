package com.minetec.unrealnotepad.viewModel

import java.io.File

suspend fun downloadBackupStep(finalBackupFile: File, model: BackupViewModel, dismissDialog: () -> Unit) {
    // A missing file skips the download entirely and reports through the same cleanup-then-dismiss
    // path.
    if (!finalBackupFile.exists()) {
        // 2131886748 is a string resource id
        model.cleanupAfterDelete(model.getStringById(2131886748))
        dismissDialog.invoke()
    }
    else {
        // The file id is the Drive backup chosen on the Drive screen.
        // Here the dialog is dismissed later, only through the success or error action.
        model.driveHelper.downloadBackup(finalBackupFile, model.currentBackup?.id.orEmpty(), model.listener, DownloadSuccessAction(model, dismissDialog), DownloadErrorAction(model, dismissDialog))
    }
}
