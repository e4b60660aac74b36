/*
 * Saves the chosen folder-notes sorting option to preferences on the IO dispatcher. Once it is
 * stored, onComplete runs on the main thread.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.helpers.PrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun FolderNotesViewModel
            .setSortingOption(option: Int, onComplete: () -> Unit) {

    viewModelScope.launch(Dispatchers.IO) {

        PrefManager
            .setFolderNotesSorting(context!!, option)

        // Called only after setFolderNotesSorting returns.
        withContext(Dispatchers.Main) {
            onComplete()
        }
    }

}
