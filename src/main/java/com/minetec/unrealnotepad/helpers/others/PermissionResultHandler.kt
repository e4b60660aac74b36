/*
 * Handles the result of the Drive permission request. On grant it builds an OAuth2 credential for
 * the drive.file and profile scopes, selects an account and sets driveHelper.driveService. It then
 * launches findFolderPages on IO, whose result goes to FolderPermissionHandler. On refusal it
 * posts AskPermissionCallback through mainThread to ask again. State shared across coroutines
 * lives in Ref cells, which are also handed to DrivePermissionExceptionHandler.
 */
package com.minetec.unrealnotepad.helpers.others

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class PermissionResultHandler(private val driveHelper : DriveHelper, private val gAccount : GoogleSignInAccount,
    private val exception : (Throwable) -> Unit, private val success : () -> Unit, private val askDrivePermission : (GoogleSignInAccount) -> Unit) :
    (Boolean) -> Unit {
    @Override
    override fun invoke(p1: Boolean) {
        if (p1) {
            val credential =
            GoogleAccountCredential.usingOAuth2(driveHelper.context, listOf(DriveScopes.DRIVE_FILE, "profile"))
            // Use the signed-in account, otherwise fall back to the one saved in preferences
            val accountJob = if (gAccount.account != null && !gAccount.account?.name.isNullOrBlank()) {
                // accountJob is null on this path, so the later join returns at once.
                credential.setSelectedAccount(gAccount.account)
                null
            }
            else driveHelper.scope.launch(Dispatchers.Main) { driveHelper.readSavedAccount(credential) }
            // The fallback may still be pending here, so the folder search waits for it before
            // sending requests.
            driveHelper.driveService = Drive.Builder(
                NetHttpTransport(),
                GsonFactory(),
                credential
            ).setApplicationName("Unreal Notepad")
                // Google's host unless the setting drive.root_url names another (the Drive stand-in in stubs/).
                .setRootUrl(System.getProperty("drive.root_url", Drive.DEFAULT_ROOT_URL)).build()
            // The local d is passed to the search and to folder creation, so they keep this
            // instance even if driveService is replaced later.
            val d = driveHelper.driveService
            if (d != null) {
                val exist = Ref.BooleanRef()
                val folderId = Ref.ObjectRef<String>()
                // Starting at empty keeps the result pair non-null when no matching file is found.
                folderId.element = ""
                // A null token makes findFolderPages request the first page.
                val pageToken = Ref.ObjectRef<String?>()
                // The handler gets the same exist cell that findFolderPages writes, so it sees any
                // match made before a failure.
                val exceptionHandler = DrivePermissionExceptionHandler(exist, driveHelper, exception)
                val findFolderTask = TaskCompletionSource<Pair<Boolean, String>>()
                findFolderTask.task.addOnSuccessListener(FolderPermissionHandler(driveHelper, exceptionHandler, success, exception, d))
                    .addOnFailureListener(DriveFailureListener(driveHelper, exception, 2))
                // Drive execute calls block, so the search runs on IO. Anything it throws goes to
                // exceptionHandler.
                driveHelper.scope.launch(exceptionHandler + Dispatchers.IO) {
                    accountJob?.join()
                    driveHelper.findFolderPages(d, pageToken, exist, findFolderTask, folderId)
                }
            }
        }
        else {
            // Refusal re-requests permission for the same gAccount.
            driveHelper.mainThread(AskPermissionCallback(askDrivePermission, gAccount))
        }
    }
}
