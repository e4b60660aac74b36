/*
 * Turns the files in the stored backup folder into Backups entries and hands the list to success.
 * Each entry gets a display date and a sortable date, both formatted from the file's modified
 * time, plus an encrypted flag read from appProperties. The list completes a TaskCompletionSource
 * whose listener, DriveHelperGetAllBackups111, forwards it through mainThread.
 */
package com.minetec.unrealnotepad.helpers.others

import app.data.Backups
import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.flow.first

import java.util.Date

// Lists every non-trashed file in the backup folder, page by page
internal suspend fun DriveHelper.getAllBackupsCoroutine(success: (MutableList<Backups>) -> Unit,
                                                        exception: (Exception) -> Unit) {
    // The stored folder id is read once, before any request, and used for every page.
    val unrealNotepadFolderId = PrefManager.getDriveFolderId(context).first()
    val drive = driveService
    // With no driveService nothing is requested and neither callback runs.
    if (drive != null) {
        val listOfBackups = mutableListOf<Backups>()
        val getAllBackupsTask = TaskCompletionSource<MutableList<Backups>>()
        getAllBackupsTask.task.addOnSuccessListener(DriveHelperGetAllBackups111(this, success))
        getAllBackupsTask.task.addOnFailureListener(DriveFailureListener(this, exception, 1))
        var pageToken: String? = null
        do {
            val findBackups = drive.files().list()
            // Drive's query syntax needs the id in single quotes. For folder id abc this reads
            // 'abc' in parents and trashed=false.
            findBackups.setQ("'$unrealNotepadFolderId' in parents and trashed=false")
            findBackups.setSpaces("drive")
            // Only these fields are returned, so any other File property read below would be null.
            findBackups.setFields("nextPageToken, files(id, name, modifiedTime, appProperties)")
            findBackups.setPageToken(pageToken)
            val result = findBackups.execute()
            result.files.forEach { i ->
                val millisecondsBetween = i.modifiedTime.value
                // The flag is true only when appProperties holds exactly the string true, the form
                // uploadBackupCoroutine writes.
                val backup = Backups(2, i.id, i.name,
                    com.minetec.unrealnotepad.helpers.others.backupDateFormat.value.format(Date(millisecondsBetween)),
                    com.minetec.unrealnotepad.helpers.others.backupSortDateFormat.value.format(Date(millisecondsBetween)),
                    "", i.appProperties?.get("encrypted") == "true")
                // contains uses Backups equality, so an entry equal to one already added is
                // skipped.
                if (!listOfBackups.contains(backup)) listOfBackups.add(backup)
            }
            pageToken = result.nextPageToken
        } while (pageToken != null)
        // This runs only after the last page. A throwing execute exits before it, so neither
        // listener fires.
        getAllBackupsTask.setResult(listOfBackups)
    }
}
