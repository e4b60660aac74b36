/*
 * Backs an archive screen. It reads and writes the archive sorting and view-type preferences
 * through PrefManager, recolors single notes, and runs bulk trash or unarchive actions over the
 * notes held in `notes`. Callers must fill `notes` before starting a bulk action, because both
 * actions loop over that list. All work runs in viewModelScope, so it stops when the ViewModel is
 * cleared.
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ArchiveViewModel(application: Application) : AndroidViewModel(application) {

    val repository: NoteRepository = NoteRepository(application)
    var context = getApplication<Application>().applicationContext
    /**
     * The notes that the bulk actions work on. An empty list makes those actions call onComplete
     * at once.
     */
    var notes: List<Note> = emptyList()
    var viewType = 1
    var hasLoaded = false

   override fun onCleared() {
       context = null
    }

    fun updateColor(color: Int, responseColor: Int, noteId: Long) {
         viewModelScope.launch {
             repository.updateColor(color, responseColor, noteId)
         }
    }

    fun getSortingOption(onComplete: (Int) -> Unit) {
        viewModelScope.launch {
            // first() reads the current stored value once instead of collecting later changes.
            val option=   PrefManager.getArchiveNotesSorting(context).first()
            withContext(Dispatchers.Main) {
                onComplete(option)
            }
        }
    }

    fun getViewType(onComplete: (Boolean) -> Unit) {
        viewModelScope.launch {
            val viewType=   PrefManager.getViewType(context).first()
            onComplete(viewType)
        }
    }

    fun setSortingOption(option:Int, onComplete: () -> Unit) {
        viewModelScope.launch {
            PrefManager.setArchiveNotesSorting(context, option)
            withContext(Dispatchers.Main) {
                onComplete()
            }
        }

    }

    /**
     * Each note is moved to trash. If the note has an active reminder, its alarm is also cancelled
     * and its reminder is turned off. onComplete runs on Main only after every note is handled.
     */
    fun trashSelectedNotes( onComplete: () -> Unit) {
           viewModelScope.launch {
            for (note in notes) {
                repository.moveToTrash(note.id)
                if (note.noteReminderStatus) {
                    val requestCode: Int= note.noteReminderRequestCode
                    val noteId = note.id

                    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    val intent = Intent(context, NoteReminderService::class.java)
                    intent.putExtra("notificationNoteId", noteId)
                    // AlarmManager.cancel removes alarms whose PendingIntent matches this one. The
                    // match depends on the request code and the target broadcast component, so
                    // both must equal those used when the alarm was scheduled.
                    alarmManager.cancel(
                        PendingIntent.getBroadcast(
                            context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                    // The stored reminder flag is cleared only after the alarm is cancelled.
                    repository.turnOffReminder(note.id)
                }
            }
           withContext(Dispatchers.Main){
               onComplete()
           }
        }
    }

    fun unArchiveNotes(onComplete: () -> Unit) {
        viewModelScope.launch {
            for (note in notes){
                repository.unArchive(note.id)
            }
            withContext(Dispatchers.Main){
                onComplete()
            }
        }

    }

}
