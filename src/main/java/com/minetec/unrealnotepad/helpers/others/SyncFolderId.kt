package com.minetec.unrealnotepad.helpers.others

import kotlinx.coroutines.flow.first

// Updates the stored folder id when the found folder differs from it
internal suspend fun DriveHelper.syncFolderId(result: Pair<Boolean, String>, success: () -> Unit) {
    // Writes only on change, so an unchanged id causes no preference write.
    if (PrefManager.getDriveFolderId(context).first() != result.second) PrefManager.setDriveFolderId(context, result.second)
    mainThread(SuccessNotifierAfterSync(success))
}
