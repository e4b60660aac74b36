package com.minetec.unrealnotepad.helpers.others

import android.content.Context
import android.content.Intent
import app.data.Backups
import com.minetec.unrealnotepad.viewModel.BackupProgressListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.api.services.drive.Drive
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch


/**
 * Wraps Google sign-in and Drive backups. Drive work runs on Dispatchers.IO inside scope, and
 * results go back through mainThread.
 */
class DriveHelper(
    val context: Context,
    scope: CoroutineScope
) {
    val scope: CoroutineScope = scope

    var driveService: Drive? = null

    var signInClient: GoogleSignInClient? = null

    /**
     * SimpleDateFormat is not thread-safe and this lazy is unsynchronized, so use both formats
     * from one thread only.
     */
    val backupDateFormat by lazy(LazyThreadSafetyMode.NONE) {
        SimpleDateFormat("EEEE, dd MMM yyyy • hh:mm a", Locale.getDefault())
    }
    /**
     * Fixed-width, zero-padded, 24-hour fields make the text sort in time order.
     */
    val backupSortDateFormat by lazy(LazyThreadSafetyMode.NONE) {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }

    /**
     * Checks whether the last signed-in account has been granted the Drive file and profile scopes.
     *
     * @param callback Called with the result of the check.
     */
    fun checkDriveScopes(callback: (Boolean) -> Unit) {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        // No signed-in account means false. The account must hold both scopes, and extra granted
        // scopes do not matter.
        val hasScopes = account != null && account.grantedScopes.containsAll(
            hashSetOf(
                Scope("https://www.googleapis.com/auth/drive.file"),
                Scope("profile")
            )
        )

        // The callback runs synchronously on the caller's thread.
        callback.invoke(hasScopes)
    }

    /**
     * Deletes a backup file from Google Drive.
     *
     * @param fileId The file's Google Drive ID.
     * @param onComplete Called when the deletion is finished.
     */
    fun deleteBackupFromDrive(
        fileId: String, onComplete: () -> Unit
    ) {
        scope.launch(Dispatchers.IO, block = DriveJob.deleteBackupFromDriveJob(this, onComplete, fileId))
    }

    /**
     * Downloads a backup file from Google Drive.
     *
     * @param downloadFile The local file to download into.
     * @param fileId The file's Google Drive ID.
     * @param progress Receives download progress updates.
     * @param onComplete Called when the download finishes.
     * @param onError Called when the download fails.
     */
    fun downloadBackup(
        downloadFile: File,
        fileId: String,
        progress: BackupProgressListener,
        onComplete: () -> Unit,
        onError: (Exception) -> Unit
    ) {
        scope.launch(
            Dispatchers.IO,
            block = DriveJob.downloadBackupJob(downloadFile, this, onComplete, onError, progress, fileId)
        )
    }


    /**
     * Fetches the backup files from Google Drive.
     *
     * @param onResult Called with the backups found.
     * @param onError Called when fetching fails.
     */

    fun getAllBackups(
        onResult: (List<Backups>) -> Unit, onError: (Throwable) -> Unit
    ) {
        scope.launch(Dispatchers.IO, block = DriveJob.getAllBackupsJob(this, onResult, onError))
    }

    /**
     * Handles sign-in result from intent.
     *
     * @param data The intent containing sign-in result.
     */

    fun initGAccountAndSetupFolder(
        data: Intent,
        onSignIn: () -> Unit,
        callback: (GoogleSignInAccount) -> Unit,
        onResult: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // getResult throws ApiException when sign-in failed. onError is not called for that, so
        // the caller has to catch it.
        val signedInAccount =
            GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
        if (signedInAccount != null) {
            onSignIn.invoke()
            this.account = signedInAccount
            // Folder setup is launched without a dispatcher and is not awaited. It runs alongside
            // the permission check below.
            signedInAccount.account?.let { enforcedAccount ->
                scope.launch(block = DriveJob.initGAccountAndSetupFolderJob(this, enforcedAccount))
            }
            // No refresh is needed because account was just set.
            requestDrivePermissionAndCheckBackupFolder(false, callback, onResult, onError)
        }
    }

    /**
     * Initializes the Google sign-in client.
     *
     * @param callback Called once the client is initialized.
     */

    fun createSignInClient(callback: () -> Unit) {
        signInClient = GoogleSignIn.getClient(
            context, GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN
            ).requestEmail()
                .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"), Scope("profile")).build()
        )
        callback.invoke()
    }

    var account: GoogleSignInAccount? = null

    /**
     * Runs a block of code on the main thread.
     *
     * @param action The action to execute on main thread.
     */
    fun mainThread(action: () -> Unit) {
        // Always dispatched, so action runs later even when called on the main thread. It never
        // runs if scope has been cancelled.
        scope.launch(Dispatchers.Main, block = DriveJob.mainThreadJob(this, action))
    }

    /**
     * Checks the Drive permission of the signed-in account and then the backup folder.
     *
     * @param forceRefresh Whether to reload the last signed-in Google account first.
     * @param onGranted Passed on to the permission check.
     * @param onComplete Called when folder check is complete.
     * @param onError Called when the check fails.
     */

    fun requestDrivePermissionAndCheckBackupFolder(
        forceRefresh: Boolean,
        onGranted: (GoogleSignInAccount) -> Unit,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (forceRefresh) {
            val gSignIn = GoogleSignIn.getLastSignedInAccount(context)
            // A null result keeps the account already held.
            gSignIn?.let {
                account = it
            }
        }
        if (account == null) {
            // Without an account no callback is called at all.
            return
        } else {
            // The local copy lets the mutable property be used as non-null.
            val account = account ?: return
            this.checkDriveScopes(
                DriveJob.requestDrivePermissionAndCheckBackupFolderCallback(
                    this, account, onError, onComplete, onGranted
                )
            )
        }

    }


    fun signOut(success: () -> Unit) {

        // Without a client, success is never called. Failures go only to analytics and are not
        // passed to the caller.
        signInClient?.let {
            it.signOut().addOnSuccessListener {
                success.invoke()
            }.addOnFailureListener(FailureLogListener(this, 0))
        }
    }

    /**
     * Uploads a backup file to Google Drive.
     *
     * @param localFile The file to upload.
     * @param httpMediaListener Receives upload progress updates.
     * @param onComplete Called when the upload completes.
     * @param onError Called when the upload fails.
     */

    fun uploadBackup(
        localFile: File, httpMediaListener: BackupProgressListener, onComplete: () -> Unit, onError: (Throwable) -> Unit
    ) {
        scope.launch(
            Dispatchers.IO,
            block = DriveJob.uploadBackupJob(this, localFile, onComplete, onError, httpMediaListener)
        )
    }

}
