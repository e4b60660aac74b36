/*
 * Backs a favourites screen by reading and writing its sorting and view-type preferences through
 * PrefManager and by running batch actions on selectedNotes through NoteRepository. Each method
 * starts a coroutine in viewModelScope and reports back through a callback, which most methods
 * invoke inside Dispatchers.Main. Callers must set selectedNotes before asking for a trash or
 * unfavourite action.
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
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class FavouritesViewModel(application: Application) : AndroidViewModel(application) {
    val repository = NoteRepository(application)
    var loaded = false
    private var appContext: Context? = getApplication<Application>().applicationContext
    var selectedNotes: List<Note> = emptyList()
    var sortOption = 1

    fun updateColor(color: Int, responseColor : Int, noteId: Long) {
        viewModelScope.launch {
            repository.updateColor(color, responseColor, noteId)
        }
    }

    fun getSortingOption(onComplete: (option: Int) -> Unit) {
        viewModelScope.launch {
            // first() reads only the currently stored value once; later changes to the preference
            // are not observed.
            val savedSorting = PrefManager.getFavNotesSorting(appContext!!).first()
            withContext(Dispatchers.Main) {
                onComplete.invoke(savedSorting)
            }
        }
    }

    fun getViewType(onComplete: (type: Boolean) -> Unit) {
        viewModelScope.launch {
            // No Main switch here; the callback runs on viewModelScope's own dispatcher.
            onComplete.invoke(PrefManager.getViewType(appContext!!).first())
        }
    }

    fun setSortingOption(option: Int, onComplete: () -> Unit) {
        viewModelScope.launch {
            PrefManager.setFavNotesSorting(appContext!!, option)
            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }

    fun trashSelectedNotes(onComplete: () -> Unit) {
        viewModelScope.launch {
            // This works on whatever list is in selectedNotes right now. An empty list does no work but
            // still calls onComplete.
            selectedNotes.forEach { note ->
                repository.moveToTrash(note.id)
                // Only notes with an active reminder have an alarm to cancel; turnOffReminder then
                // clears the stored reminder state.
                if (note.noteReminderStatus) {
                    val notificationManager =
                        appContext!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    val myIntent = Intent(appContext, NoteReminderService::class.java)
                    myIntent.putExtra("notificationNoteId", note.id)
                    // AlarmManager cancels only an alarm whose PendingIntent matches this one in
                    // component and request code, so noteReminderRequestCode must equal the code
                    // used when the alarm was set; the extra does not take part in matching.
                    val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
                        appContext,
                        note.noteReminderRequestCode,
                        myIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    notificationManager.cancel(pendingIntent)
                    repository.turnOffReminder(note.id)
                }
            }
            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }

    fun unFavouriteNotes(onComplete: () -> Unit) {
        viewModelScope.launch {
            selectedNotes.forEach { note ->
                repository.unFavouriteNote(note.id)
            }
            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }

    override fun onCleared() {
        // This drops the context reference, so the !! uses above would throw if called after the
        // model is cleared.
        appContext = null
    }
}
