/*
 * Holds the state of the reminder-notes screen and runs its note actions on viewModelScope. These
 * actions update colors, switch reminders off, trash notes while cancelling their alarms, and read
 * or write the sorting and view preferences. Callers fill `notes` with the selected notes before
 * calling the two batch methods. Those methods walk the list and then call onComplete on the main
 * thread. Every method that uses `context!!` must run before onCleared nulls the field.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.PrefManager
import com.minetec.unrealnotepad.features.reminder.NoteReminderService
import com.minetec.unrealnotepad.repository.NoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class ReminderViewModel(application: Application) : AndroidViewModel(application) {
    val repository: NoteRepository = NoteRepository(application)
    var context: Context? = application.applicationContext


    /**
     * The selection that turnOffReminder and trashSelectedNotes act on, read when their coroutine
     * runs.
     */
    var notes = listOf<Note>()
    var hasPendingChanges = false
    var viewType:Int = 1

    override fun onCleared() {
        context = null
    }

    fun updateColor(color: Int, responseColor:Int, noteId: Long) {
        viewModelScope.launch {
            repository.updateColor(color,responseColor,noteId)
        }
    }

    fun turnOffReminder(onComplete: () -> Unit) {
        viewModelScope.launch {
            notes.forEach { note ->
                repository.turnOffReminder(note.id)
            }
            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }


    fun trashSelectedNotes(onComplete: () -> Unit) {
        viewModelScope.launch {
            notes.forEach { note ->
                repository.moveToTrash(note.id)
                // Only notes with an active reminder have a scheduled alarm to cancel.
                if(note.noteReminderStatus){
                    //Cancel the reminder alarm
                    val  alarmManager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // The intent and the request code below must match the ones used when the
                    // alarm was scheduled, because AlarmManager.cancel finds the PendingIntent by
                    // request code and intent equality, which ignores extras.
                    val intent= Intent(context, NoteReminderService::class.java)
                    intent.putExtra("notificationNoteId",note.id)
                    val pendingIntent = PendingIntent.getBroadcast(context, note.noteReminderRequestCode, intent,PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    alarmManager.cancel(pendingIntent)
                    // Clears the stored reminder flag as well, so the trashed note no longer shows
                    // as reminded.
                    repository.turnOffReminder(note.id)
                }
            }
            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }

    fun getSortingOption(onComplete: (Int) -> Unit) {
        viewModelScope.launch {
            // first() takes the current stored value from the preference flow and stops
            // collecting.
            val sortingOption = PrefManager.getReminderNotesSorting(context!!).first()
            withContext(Dispatchers.Main) {
                onComplete(sortingOption)
            }
        }
    }
    fun getViewType(onComplete: (Boolean) -> Unit){
        viewModelScope.launch {
            val viewType = PrefManager.getViewType(context!!).first()
            // viewModelScope runs on the main dispatcher, so this callback still reaches the
            // caller on the main thread without a context switch.
            onComplete(viewType)
        }
    }

    fun setSortingOption(option: Int, onComplete: () -> Unit) {
        viewModelScope.launch {
            PrefManager.setReminderNotesSorting(context!!, option)
            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }
}
