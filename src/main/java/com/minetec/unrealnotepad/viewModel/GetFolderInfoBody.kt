/*
 * Looks up a folder by id, or builds the default entry for -1, then delivers it to result on the
 * main dispatcher.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.R
import app.data.FolderInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun getFolderInfoBody(
    id: Int, viewModel: AllNotesViewModel,
    result: (FolderInfo?) -> Unit
) {
    // -1 means no folder is chosen, so the default entry is shown
    val folderData = when(id) {
        -1 -> FolderInfo(viewModel.context!!.getString(R.string.all_default_ts_title), "", -999)
        else -> viewModel.repository.getFolderInfo(id)
    }
    // The lookup runs on the caller's context, and only the callback moves to the main thread.
    withContext(Dispatchers.Main) {
        folderInfoResultBody(folderData, result)
    }
}
