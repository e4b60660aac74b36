/*
 * Reads the saved folder id from the data store and stores it on the view model. It then looks up
 * that folder and delivers it to result on the main dispatcher.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.others.PreferenceFlow
import app.data.FolderInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal suspend fun getDropDownIdBody(viewModel: AllNotesViewModel, result: (FolderInfo?) -> Unit) {

    // Takes only the first emitted value. A null context throws here, and a value that is not a
    // Number fails the cast.
    val id = (PreferenceFlow(viewModel.context!!.dataStore.data, 3).first() as Number).toInt()

    // The id is set before the folder lookup, so it is stored even if the lookup returns null.
    viewModel.setDropDownFolderId(id, false)

    // -1 means no folder is chosen, so the default entry is shown
    val folderData = when(id) {
        -1 -> FolderInfo(viewModel.context!!.getString(R.string.all_default_ts_title), "", -999)
        else -> viewModel.repository.getFolderInfo(id)
    }

    withContext(Dispatchers.Main) {
        assignDropDownFolderBody(folderData, result)
    }

}
