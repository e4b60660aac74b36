/*
 * Restores one note by id through repository, then runs onComplete on the main thread through
 * restoreSingleNoteComplete.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.database.entity.Note
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AllNotesViewModel.restoreSingleNote(note: Note, onComplete: () -> Unit) {
    repository.restoreNote(note.id)
    withContext(Dispatchers.Main) { restoreSingleNoteComplete(onComplete) }
}
