/*
 * Archives every note in the view model's notes list on the IO dispatcher, one repository call per
 * note. It then runs onComplete on the main thread.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun FolderNotesViewModel.archiveNotes(onComplete: () -> Unit) {

    viewModelScope.launch(Dispatchers.IO) {

        for (note in notes) {
            noteRepository.archiveNote(note.id)
        }

        // Reached only after the loop ends, so the caller sees all notes archived.
        withContext(Dispatchers.Main) {
            onComplete()
        }
    }
}
