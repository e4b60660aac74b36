/*
 * Locks each note in notes on the IO dispatcher, then runs onComplete on the main thread.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun FolderNotesViewModel.lockNotes(onComplete: () -> Unit) {

    viewModelScope.launch(Dispatchers.IO) {

        for (note in notes) {
            // Each note is wrapped in a one-element list, so lockNotes is called once per note.
            repository.lockNotes(listOf(note))
        }

        withContext(Dispatchers.Main) {
            onComplete()
        }
    }
}
