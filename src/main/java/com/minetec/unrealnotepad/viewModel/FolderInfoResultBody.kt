/*
 * Hands the given folder info, which may be null, straight to the result callback.
 */
package com.minetec.unrealnotepad.viewModel

import app.data.FolderInfo

internal suspend fun folderInfoResultBody(folderData: FolderInfo?, result: (FolderInfo?) -> Unit) {
    result.invoke(folderData)
}
