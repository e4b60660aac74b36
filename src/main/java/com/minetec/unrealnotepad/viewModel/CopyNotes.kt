/*
 * Saves a new copy of every note in notes, stamped with the current date and time. It resets each
 * note's id and inserts it through the repository on the IO dispatcher. onComplete then runs on
 * the main thread.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun FolderNotesViewModel.copyNotes(onComplete: () -> Unit) {

    viewModelScope.launch(Dispatchers.IO) {

        // The date and time strings are formatted once, before the loop, so every copy in one call
        // gets the same stamp.
        val newDateFormat = SimpleDateFormat(context!!.getString(R.string.date_format), Locale.getDefault())
        val newDate = newDateFormat.format(Date())

        val newTimeFormat = SimpleDateFormat(context!!.getString(R.string.time_format), Locale.getDefault())
        val newTime = newTimeFormat.format(Date())

        for (note in notes){
            // apply changes the note objects held in notes, so after this loop those objects have
            // id 0 and the new date and time.
            note.apply {
                // All the copies should start with a new id of zero
                id = 0L
                date = newDate
                time = newTime
            }
            noteRepository.insertNote(note)
        }

        withContext(Dispatchers.Main) {
            onComplete()
        }
    }
}
