/*
 * Builds the suspend lambdas that DriveHelper launches for delete, download, listing, account
 * setup, main-thread work and upload. Each builder only captures its arguments. When the coroutine
 * starts, the lambda calls the matching DriveHelper extension, passing the arguments in the order
 * that extension takes them. The last builder returns a PermissionResultHandler, a plain callback
 * that takes the permission result.
 */
package com.minetec.unrealnotepad.helpers.others

import android.accounts.Account
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.minetec.unrealnotepad.viewModel.BackupProgressListener
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine bodies DriveHelper launches; each hands on to its DriveHelper.*Coroutine extension.
 */
internal object DriveJob {
    fun deleteBackupFromDriveJob(helper: DriveHelper, onComplete: () -> Unit, fileId: String): suspend CoroutineScope.() -> Unit =
        { helper.deleteBackupCoroutine(onComplete, fileId) }

    /**
     * The file comes first here but goes last to the extension, after the id; the lambda reorders
     * the arguments, so callers follow this builder's order.
     */
    fun downloadBackupJob(downloadFile: File, helper: DriveHelper, onComplete: () -> Unit, onError: (Exception) -> Unit,
                          progress: BackupProgressListener, fileId: String): suspend CoroutineScope.() -> Unit =
        { helper.downloadBackupCoroutine(onComplete, onError, fileId, downloadFile, progress) }

    fun getAllBackupsJob(helper: DriveHelper, onResult: (List<app.data.Backups>) -> Unit, onError: (Throwable) -> Unit): suspend CoroutineScope.() -> Unit =
        { helper.getAllBackupsCoroutine(onResult, onError) }

    /**
     * The Account is held by the lambda until the coroutine runs, and only then is the folder set
     * up.
     */
    fun initGAccountAndSetupFolderJob(helper: DriveHelper, account: Account): suspend CoroutineScope.() -> Unit =
        { helper.initGAccountAndSetupFolderCoroutine(account) }

    fun mainThreadJob(helper: DriveHelper, action: () -> Unit): suspend CoroutineScope.() -> Unit =
        { helper.mainThreadCoroutine(action) }

    fun uploadBackupJob(helper: DriveHelper, localFile: File, onComplete: () -> Unit, onError: (Throwable) -> Unit,
                        listener: BackupProgressListener): suspend CoroutineScope.() -> Unit =
        { helper.uploadBackupCoroutine(onComplete, onError, localFile, listener) }

    /**
     * Not a coroutine: the returned handler is called with the Boolean result and holds the
     * account and all three callbacks for that moment.
     */
    fun requestDrivePermissionAndCheckBackupFolderCallback(helper: DriveHelper, account: GoogleSignInAccount, onError: (Throwable) -> Unit,
                                                           onComplete: () -> Unit, askPermission: (GoogleSignInAccount) -> Unit): (Boolean) -> Unit =
        PermissionResultHandler(helper, account, onError, onComplete, askPermission)
}
