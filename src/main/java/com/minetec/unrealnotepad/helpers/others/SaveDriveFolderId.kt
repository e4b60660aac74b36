/*
 * Stores the new folder id via PrefManager, then delivers success through mainThread.
 */
package com.minetec.unrealnotepad.helpers.others

internal suspend fun DriveHelper.saveDriveFolderId(newFolderId: String, success: () -> Unit) {
    PrefManager.setDriveFolderId(context, newFolderId)
    mainThread(SuccessNotifier(success))
}
