package com.minetec.unrealnotepad.helpers.others

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Writes the Drive file into downloadFile, which is opened, and truncated, before driveService is
 * checked.
 */
internal suspend fun DriveHelper.downloadBackupCoroutine(complete: () -> Unit,
                                                         exception: (Exception) -> Unit,
                                                         fileId: String,
                                                         downloadFile: File,
                                                         httpMediaListener: MediaHttpDownloaderProgressListener?) {
    val outputStream = FileOutputStream(downloadFile)
    val downloadTask = TaskCompletionSource<Void>()
    downloadTask.task.addOnSuccessListener(DriveHelperDownloadBackup11(this, complete)::invoke)
        .addOnFailureListener(DriveFailureListener(this, exception, 0))
    // With no drive service this closes the output stream and returns with the task never
    // completed.
    val drive = driveService ?: run { outputStream.close(); return }
    val getMedia = drive.files().get(fileId)
    var failure: IOException? = null
    // Chunked download so the listener can report progress
    if (httpMediaListener != null) {
        // 262144 bytes is 256 KiB, so a 1 MiB file reports progress over four chunks.
        getMedia.mediaHttpDownloader.setDirectDownloadEnabled(false).setChunkSize(262144)
            .setProgressListener(httpMediaListener)
    }
    // Only timeouts and unknown hosts are reported here; any other IOException closes the stream
    // and propagates.
    try { getMedia.executeMediaAndDownloadTo(outputStream) }
    catch (e: SocketTimeoutException) { failure = e }
    catch (e: UnknownHostException) { failure = e }
    catch (e: IOException) { outputStream.close(); throw e }
    // A caught network failure reaches the exception callback, then the task still succeeds: the
    // restore sheet relies on complete to find the partial file invalid and show its form again.
    if (failure != null) { outputStream.flush(); outputStream.close(); exception(failure) }
    outputStream.flush()
    outputStream.close()
    downloadTask.setResult(null)
}
