/*
 * Moves every note in notes to the trash on the IO dispatcher. For a note whose reminder is on, it
 * also cancels the scheduled alarm and clears the reminder in the database. After all notes are
 * handled, onComplete runs on the main thread.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.features.reminder.NoteReminderService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun FolderNotesViewModel.trashSelectedNotes(onComplete: () -> Unit) {

    viewModelScope.launch(Dispatchers.IO) {

        for (note in notes) {

            // Trash the note
            noteRepository.trashNote(note.id)

            // Notes without an active reminder are only trashed.
            if (note.noteReminderStatus) {

                // Cancel the note's scheduled reminder alarm
                val appContext = context!!
                val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // To cancel an alarm, the PendingIntent must match the one used when it was
                // scheduled: same request code and same target component. Intent extras are
                // ignored in that match.
                val intent = Intent(appContext, NoteReminderService::class.java)
                intent.putExtra("notificationNoteId", note.id)
                alarmManager.cancel(
                    PendingIntent.getBroadcast(
                        appContext,
                        note.noteReminderRequestCode,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )

                // Disable the note's reminder in the database
                noteRepository.clearReminder(note.id)
            }
        }

        // Runs once, after every note has been trashed and its reminder handled.
        withContext(Dispatchers.Main) {
            onComplete()
        }
    }

}
