/*
 * Restores each listed note by id through repository, then runs onComplete on the main thread via
 * restoreNotesComplete.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.database.entity.Note
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AllNotesViewModel.restoreNotes(list: List<Note>, onComplete: () -> Unit){
    for (note in list)
        repository.restoreNote(note.id)
    withContext(Dispatchers.Main) { restoreNotesComplete(onComplete) }
}
