/*
 * Completes taskCompletionSource with whether a file named Unreal Notepad exists and its id. Its
 * state lives in Ref cells owned by PermissionResultHandler. pageToken carries the cursor between
 * requests, while exist and folderId collect the match, so DrivePermissionExceptionHandler sees
 * the same exist cell.
 */
package com.minetec.unrealnotepad.helpers.others

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.api.services.drive.Drive

import kotlin.jvm.internal.Ref

// Pages through all non-trashed files looking for the app's backup folder
internal suspend fun DriveHelper.findFolderPages(d: Drive,
                                                 pageToken: Ref.ObjectRef<String?>,
                                                 exist: Ref.BooleanRef,
                                                 taskCompletionSource: TaskCompletionSource<Pair<Boolean, String>>,
                                                 folderId: Ref.ObjectRef<String>) {
    // The loop runs at least once. pageToken.element starts null, which requests the first page.
    do {
        val findFolder = d.files().list()
        findFolder.setQ("trashed=false")
        findFolder.setSpaces("drive")
        findFolder.setFields("nextPageToken, files(id, name)")
        findFolder.setPageToken(pageToken.element)
        val result = findFolder.execute()
        for (file in result.files) {
            // A match is by exact name only, folder or not. A null name compares as empty and
            // never matches.
            if ((file.name ?: "") != "Unreal Notepad") continue
            exist.element = true
            if (file.id != null) folderId.element = file.id
            // break leaves only the for loop, so later pages are still fetched. With matches on
            // pages 1 and 2, page 2's id wins.
            break
        }
        pageToken.element = result.nextPageToken
    }
    while (pageToken.element != null)
    // This is reached only after the last page. A throwing execute skips it and leaves the task
    // incomplete.
    taskCompletionSource.setResult(Pair(exist.element, folderId.element))
}
