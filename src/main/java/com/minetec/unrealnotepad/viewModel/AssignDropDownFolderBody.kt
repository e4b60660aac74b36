package com.minetec.unrealnotepad.viewModel

import app.data.FolderInfo

private suspend fun assignDropDownFolderBody(
    folderData: FolderInfo?,
    result: (FolderInfo?) -> Unit
) {
    // Called from the Main dispatcher by getDropDownIdBody.
    result.invoke(folderData)
}
