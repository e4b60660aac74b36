package com.minetec.unrealnotepad.helpers

import android.content.Context
import com.minetec.unrealnotepad.R
import com.cloud.drive.helpers.DriveServiceHelper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.services.drive.Drive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import v.g.b.a.c.b0.e

/**
 * @brief  Manages cloud service
 * @param context Context to get resources
 */
class CloudStorageFactory(private val context: Context) {
    private var signInClient: GoogleSignInClient? = null
    private var driveService: DriveServiceHelper? = null

    /**
     * @brief Initializes drive service with given account
     * @param account Google account to init drive service
     * @param onComplete Operation on completion. Must be passed as lambda
     */
    fun initDriveService(
        appName: String,
        account: GoogleSignInAccount,
        onComplete: () -> Unit
    ) {
        // The credential only requests the DRIVE_FILE scope, matching the scope asked for in
        // createSignInClient.
        val accountDrive = GoogleAccountCredential.usingOAuth2(
            context, setOf(Scopes.DRIVE_FILE)
        )
        // Set the account of the credential using the account name from Google
        accountDrive.selectedAccount = account.account
        // with the account name acquired when the user signs into the app.

        val transport = e()
        val jsonFactory = v.g.b.a.d.i.a()
        driveService = DriveServiceHelper(
            Drive.Builder(transport, jsonFactory, accountDrive).run {
                this.setApplicationName(appName)
                this.build()
            }
        )
        // onComplete runs only after driveService is assigned, so it may call
        // checkAndSetupAppFolder directly.
        onComplete()
    }

    /**
     * @brief Checks if used has enough drive permissions
     * @return true, if user have enough permissions on DRIVE_FILE
     * and access to profile, otherwise false
     */
    fun hasDrivePermissions(): Boolean {
        val account = GoogleSignIn.getLastSignedInAccount(context)

        // A null account from getLastSignedInAccount is passed through; both DRIVE_FILE and
        // PROFILE must be granted for true.
        return GoogleSignIn.hasPermissions(
            account,
            Scope(Scopes.DRIVE_FILE),
            Scope(Scopes.PROFILE)
        )
    }

    /**
     * @brief Checks and sets up app folder.
     * If there's no folder, function creates new one
     * @param onSuccess If operations are fine, call @onSuccess
     * @param onFailure If operation failed, return with exception using @onFailure
     */
    fun checkAndSetupAppFolder(
        appName: String,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        // Without an initialized drive service the call returns silently and neither callback is
        // invoked, so initDriveService must run first.
        if (driveService == null)
            return

        driveService?.let { driveService ->
            // Result <folder found, folder id>
            val task = driveService.listBackups(appName)

            // If the app folder doesn't exist, create it,
            // otherwise keep its saved ID up to date
            task.addOnSuccessListener { result ->
                when (result.first) {
                    false ->
                        createFolderInDrive(appName, onSuccess, onFailure)
                    else -> {
                        runBlocking {
                            // Blocks the listener thread until the first stored folder ID arrives,
                            // so the preference is in sync before onSuccess runs.
                            val savedFolderId = PrefManager.get().getDriveFolderId(context).first()
                            // Writes only when the stored ID differs from the one Drive returned,
                            // avoiding a needless preference write.
                            if (savedFolderId != result.second)
                                PrefManager.get().setDriveFolderId(context, result.second)
                        }
                        onSuccess()
                    }
                }
            }

            task.addOnFailureListener { e ->
                e.message?.let { message ->
                    if (message.equals(context.getString(R.string.four_error), true))
                        // A failure whose message matches R.string.four_error, ignoring case, is
                        // treated as a missing folder and a new one is created; if that creation
                        // fails, the original listing error is passed to onFailure, not the
                        // creation error.
                        createFolderInDrive(appName, onSuccess) { onFailure(e) }
                    else {
                        showErrorToast(message)
                        onFailure(e)
                    }
                }
            }
        }
    }

    /**
     * @brief Creates sign client for drive service.
     * Needs to be ASAP created, allows only sign in
     * @param onComplete Operation on completion. Must be passed as lambda
     */
    fun createSignInClient(onComplete: () -> Unit) {
        val signInOptions = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope(Scopes.DRIVE_FILE))
            .build()

        // The client is built and stored synchronously, so onComplete runs after signInClient is
        // set.
        signInClient = GoogleSignIn.getClient(context, signInOptions)
        onComplete()
    }

    /**
     * @brief Creates root dir folder
     * @param onSuccess Operation on completion. Must be passed as lambda
     * @param onFailure Operation on failure. Must be passed as lambda
     */
    fun createFolderInDrive(
        appName: String,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        // Same rule as checkAndSetupAppFolder: no drive service means no callbacks.
        if (driveService == null)
            return

        driveService?.let { driveService ->
            val createdFolder = driveService.createAppFolder(appName)

            // If the folder was created, save its ID and call onSuccess,
            // otherwise call onFailure
            createdFolder.addOnSuccessListener {
                // The new folder ID is saved before onSuccess, so callers reading the preference
                // from onSuccess see the new value.
                runBlocking {
                    PrefManager.get().setDriveFolderId(
                        context,
                        it.id
                    )
                }

                onSuccess()
            }

            createdFolder.addOnFailureListener {
                // A failure with a null message calls neither the toast nor onFailure, so the
                // caller gets no callback in that case; the same holds in checkAndSetupAppFolder.
                it.message?.let { message ->
                    showErrorToast(message)
                    onFailure(it)
                }
            }
        }
    }

    /**
     * @brief Displays error just for that
     * @param message Error message
     */
    private fun showErrorToast(message: String) {
        val msg =
            if (message == "Unable to resolve host \"www.googleapis.com\": No address associated with hostname")
                context.getString(R.string.NoInternetConnection)
            else message

        context.showToast(msg)
    }

    private fun getAllBackupsFromDrive(): String? {
        var folderId: String? = null
        // Blocks the calling thread until the stored folder ID is read; may return null when none
        // has been saved.
        runBlocking {
            folderId = PrefManager.get().getDriveFolderId(context).first()
        }
        return folderId
    }

    private fun uploadFileToDrive(): String? {
        var folderId: String? = null
        runBlocking {
            folderId = PrefManager.get().getDriveFolderId(context).first()
        }
        return folderId
    }
}
