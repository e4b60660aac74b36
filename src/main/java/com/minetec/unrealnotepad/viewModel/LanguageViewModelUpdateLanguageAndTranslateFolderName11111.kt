package com.minetec.unrealnotepad.viewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Renames the three folders to their translated names.
 */
internal suspend fun LanguageViewModel.renameFolders(
    oldNote: String,
    newNote: String,
    oldHome: String,
    newHome: String,
    oldWork: String,
    newWork: String,
    onFinally: () -> Unit
) {
    // Rename the three folders through the repository
    repository.updateFolderName(oldNote, newNote)
    // The renames run one after another; if one throws, the later ones and onFinally are skipped.
    repository.updateFolderName(oldHome, newHome)
    repository.updateFolderName(oldWork, newWork)

    // Switch to the Main Dispatcher to call the completion callback
    withContext(Dispatchers.Main) {
        finishFolderRename(onFinally = onFinally)
    }
}
