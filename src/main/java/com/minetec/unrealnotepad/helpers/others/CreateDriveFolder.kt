/*
 * Creates a folder named Unreal Notepad at the Drive root and completes createTask with its id,
 * which FolderIdHandler then stores. The request blocks, so callers run it on Dispatchers.IO. A
 * throw leaves createTask incomplete.
 */
package com.minetec.unrealnotepad.helpers.others

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File

import java.io.IOException

internal suspend fun DriveHelper.createDriveFolder(d: Drive, createTask: TaskCompletionSource<String>) {
    val fileMetadata = File().setParents(listOf("root")).setMimeType("application/vnd.google-apps.folder").setName("Unreal Notepad")
    val folder = d.files().create(fileMetadata).setFields("id, name, modifiedTime").execute()
        ?: throw IOException("Null result when requesting file creation.")
    createTask.setResult(folder.id)
}
