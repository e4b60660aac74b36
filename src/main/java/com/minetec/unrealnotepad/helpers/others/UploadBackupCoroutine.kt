/*
 * Uploads a local zip backup into the stored Drive backup folder and tags it with an encrypted app
 * property that getAllBackupsCoroutine reads back. It needs a non-blank folder id and a non-null
 * driveService; otherwise it returns without calling either callback. Success goes through
 * uploadTask's listener, DriveHelperUploadBackup11, to mainThread. An upload failure calls
 * exception directly in the calling coroutine.
 */
package com.minetec.unrealnotepad.helpers.others

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener
import com.google.api.client.http.FileContent

import kotlinx.coroutines.flow.first
import net.lingala.zip4j.ZipFile

import java.io.File
import java.util.Collections

internal suspend fun DriveHelper.uploadBackupCoroutine(onSuccess: () -> Unit,
                                                       exception: (Exception) -> Unit,
                                                       localFile: File,
                                                       httpMediaListener: MediaHttpUploaderProgressListener?) {
    // The same MIME string labels both the metadata and the uploaded content.
    val mimeType = "*/*"
    // This reads the id written through PrefManager.setDriveFolderId by saveDriveFolderId or
    // syncFolderId.
    val backupFolderId = PrefManager.getDriveFolderId(context).first()
    if (backupFolderId.isNotBlank()) {
        val uploadTask = TaskCompletionSource<Void>()
        uploadTask.task.addOnSuccessListener(DriveHelperUploadBackup11(this, onSuccess)::invoke)
            .addOnFailureListener(DriveFailureListener(this, exception, 4))
        // Reading isEncrypted makes zip4j parse localFile, so a file it cannot read throws here,
        // outside the try below.
        val fileMeta = com.google.api.services.drive.model.File()
            .setParents(Collections.singletonList(backupFolderId))
            .setMimeType(mimeType)
            .setName(localFile.name)
            // The list reads this back for the lock mark of a backup made with a password.
            .setAppProperties(mapOf("encrypted" to ZipFile(localFile).isEncrypted.toString()))
        val drive = driveService
        if (drive != null) {
            // FileContent streams localFile as the body. The chunk size set next, 262144 bytes or
            // 256 KiB, splits a 1 MiB file into four requests.
            val creation = drive.files().create(fileMeta, FileContent(mimeType, localFile))
            // Chunked upload so the listener can report progress
            creation.mediaHttpUploader.setDirectUploadEnabled(false).setChunkSize(262144)
                .setProgressListener(httpMediaListener)
            // Catching Exception rather than IOException also sends runtime errors from execute to
            // the exception callback.
            try {
                creation.execute()
            }
            catch (e: Exception) { exception(e); return }
            // Runs only after the upload finished, so exception and onSuccess never both fire.
            uploadTask.setResult(null)
        }
    }
}
