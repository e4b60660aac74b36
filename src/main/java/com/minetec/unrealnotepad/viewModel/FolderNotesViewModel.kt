/*
 * Backs the folder screens by sending bulk note and folder actions to FoldersRepository in
 * viewModelScope, and by reading and writing the layout, sort and note-body preferences. Most bulk
 * methods take a mixed list, skip empty lists, and call back on the main thread once the
 * repository call finishes. Screen state such as layout and selectedNotes lives in mutable fields,
 * and getSubFolders reads layout as the open folder's id. Preference reads need context, so they
 * must run before onCleared sets it to null.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import app.data.FNotes
import com.minetec.unrealnotepad.database.entity.Cover
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.features.reminder.ReminderManager
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.repository.FoldersRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@Suppress("MemberVisibilityCanBePrivate")
class FolderNotesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * One repository per view model; every database call below goes through it, including
     * folderDao directly in getSubFolders.
     */
    val repository = FoldersRepository(application)

    var currentFolder: Folders? = null

    var loading: Boolean = false
    /**
     * Set to null in onCleared; every context!! below throws NullPointerException if reached after
     * that.
     */
    var context: Context? = getApplication<Application>().applicationContext
    /**
     * Starts at 1; setLayout persists the preference without changing this field, and
     * getSubFolders uses it as the open folder's id.
     */
    @JvmField var layout = 1
    var folders = emptyList<Any>()
    var notes = emptyList<Any>()

    override fun onCleared() {
        context = null
    }

    /**
     * onResult gets whatever the repository returns, possibly null, on the main thread.
     */
    fun getNote(noteId: Int, onResult: (Note?) -> Unit) {
        viewModelScope.launch { onResult(repository.getNote(noteId)) }
    }

    /**
     * Pattern shared by the bulk actions: an empty list launches nothing and callback never runs;
     * otherwise callback runs on the main thread only after the repository call returns, and is
     * skipped if that call throws or the scope is cancelled.
     */
    fun moveFNotesToFolder(folderId: Int, list: MutableList<Any>, callback: () -> Unit) {
        if (list.isNotEmpty()) {
            viewModelScope
                .launch {
                    repository.moveFNotesToFolder(list, folderId)
                    callback()
                }
        }
    }

    fun moveNotesToFolder(folderId: Int, list: MutableList<Any>, callback: () -> Unit) {
        if (list.isNotEmpty()) {
            viewModelScope
                .launch {
                    repository.moveNotesToFolder(list, folderId)
                    callback()
                }
        }
    }

    fun copyFNotes(list: MutableList<Any>, callback: () -> Unit) {
        if (list.isNotEmpty()) {
            viewModelScope
                .launch {
                    repository.copyFNotes(list)
                    callback()
                }
        }
    }

    fun copyNotes(list: MutableList<Any>, callback: () -> Unit) {
        if (list.isNotEmpty()) {
            viewModelScope
                .launch {
                    repository.copyNotes(list)
                    callback()
                }
        }
    }

    fun lockNotes(list: MutableList<Any>, callback: () -> Unit) {
        if (list.isNotEmpty()) {
            viewModelScope
                .launch {
                    repository.lockNotes(list)
                    callback()
                }
        }
    }

    fun lockFNotes(list: MutableList<Any>, callback: () -> Unit) {
        if (list.isNotEmpty()) {
            viewModelScope
                .launch {
                    repository.lockFNotes(list)
                    callback()
                }
        }
    }

    fun unLockNotes(list: MutableList<Any>, callback: () -> Unit) {
        if (list.isNotEmpty()) {
            viewModelScope
                .launch {
                    repository.unLockNotes(list)
                    callback()
                }
        }
    }

    /**
     * Unlike trashSelectedNotes, this path cancels no reminders before trashing.
     */
    fun trashSelectedFNotes(list: MutableList<Any>, callback: () -> Unit) {
        if (list.isNotEmpty()) {
            viewModelScope
                .launch {
                    repository.trashSelectedFNotes(list)
                    callback()
                }
        }
    }

    fun trashSelectedNotes(list: MutableList<Any>, callback: () -> Unit) {
        if (list.isNotEmpty()) {
            viewModelScope
                .launch {
                    // A trashed note's reminder alarm is cancelled, so it no longer fires.
                    list.filterIsInstance<Note>().filter { it.noteReminderStatus }.forEach { ReminderManager(getApplication()).cancelReminder(it.noteReminderRequestCode, it.id) }
                    // Runs after every matching reminder is cancelled; list elements that are not
                    // Note instances get no cancellation.
                    repository.trashSelectedNotes(list)
                    callback()
                }
        }
    }

    fun unArchiveNotes(list: MutableList<Any>, callback: () -> Unit) {
        if (list.isNotEmpty()) {
            viewModelScope
                .launch {
                    repository.unArchiveNotes(list)
                    callback()
                }
        }
    }

    /**
     * No empty check here, so an empty list still reaches the repository and callback still runs.
     */
    fun favouriteNotes(list: MutableList<Any>, callback: () -> Unit) {
        viewModelScope.launch {
            repository.favouriteNotes(list)
            callback()
        }
    }

    fun archiveNotes(list: MutableList<Any>, callback: () -> Unit) {
        if (list.isNotEmpty()) {
            viewModelScope
                .launch {
                    repository.archiveNotes(list)
                    callback()
                }
        }
    }

    fun archiveFNotes(list: MutableList<Any>, callback: () -> Unit) {
        if (list.isNotEmpty()) {
            viewModelScope
                .launch {
                    repository.archiveFNotes(list)
                    callback()
                }
        }
    }

    fun getShowNoteBody(onResult: (Boolean) -> Unit) {
        // first() reads the current preference value once; later changes are not delivered to
        // onResult.
        viewModelScope
            .launch { onResult(PrefManager.getShowNoteBody(context!!).first()) }
    }

    fun getFolder(folderId: Int, onResult: (Folders?) -> Unit) {
        viewModelScope
            .launch { onResult(repository.getFolder(folderId)) }
    }

    fun getLayout(onResult: (Int) -> Unit) {
        // runBlocking holds the calling thread until the preference is read, so onResult has run
        // before getLayout returns.
        runBlocking { onResult(PrefManager.getLayout(context!!).first()) }
    }

    fun setLayout(layoutType: Int) {
        viewModelScope
            .launch { PrefManager.setLayout(context!!, layoutType) }
    }

    fun getSortingOption(onResult: (Int) -> Unit) {
        // Sorting is read from helpers.PrefManager, a different object from the
        // helpers.others.PrefManager used for layout and note body.
        viewModelScope
            .launch { onResult(com.minetec.unrealnotepad.helpers.PrefManager.getFolderNotesSorting(context!!).first()) }
    }

    fun setSortingOption(sortingId: Int, callback: () -> Unit) {
        viewModelScope
            .launch {
                // callback runs only after the new sorting value has been written.
                com.minetec.unrealnotepad.helpers.PrefManager.setFolderNotesSorting(context!!, sortingId)
                callback()
            }
    }

    // A folder's screen (FolderNotesActivity): its notes, its subfolders, the selection, layout and sort.
    var selectedNotes: List<FNotes> = emptyList()

    /** The folder's notes, given again whenever a folder changes, so that its subfolders are read again. */
    fun getFolderNotes(folderId: Int) = MediatorLiveData<List<Note>>().apply {
        val notes = repository.getFolderNotes(folderId)
        addSource(notes) { value = it }
        // Each call returns a new MediatorLiveData; a folder-title change re-emits the last notes
        // list, and does nothing until notes has produced a value.
        addSource(repository.getFoldersTitle()) { notes.value?.let { value = it } }
    }

    /** The subfolders of the open folder (layout holds its id) as folder rows (view type 1). */
    fun getSubFolders(onResult: (List<FNotes>) -> Unit) {
        viewModelScope.launch {
            // Ids whose folder is not found are dropped by mapNotNull, so ids [3, 7] with 7
            // missing give one row; each row costs one more query for its note count.
            onResult(repository.folderDao.getSubFolderIds(layout).mapNotNull { repository.getFolder(it) }.map {
                FNotes(it.folderId, it.folderName, emptyList(), false, false, false, it.modifiedTime, it.folderIcon,
                    repository.getNoteIdsInFolder(it.folderId).size, it.parentFolderId, 1, it.isLocked, it.folderColor,
                    NoteBg(0, 0, null), 0, Cover())
            })
        }
    }

    fun deleteSelectedNotes() {
        // Deletes in list order; if one deletion throws, the rest are not attempted.
        viewModelScope.launch { selectedNotes.forEach { repository.deleteNoteFromDb(it.id) } }
    }

    /**
     * Goes through the FNotes trash path with an empty callback, so an empty selection does
     * nothing.
     */
    fun moveSelectedNotesToTrash() = trashSelectedFNotes(selectedNotes.toMutableList()) {}

    fun saveLayoutMode(mode: Int) = setLayout(mode)

    fun getSortOrder(onResult: (Int) -> Unit) = getSortingOption(onResult)

    fun saveSortOrder(order: Int) = setSortingOption(order) {}

    fun unFavouriteNotes(list: MutableList<Any>, callback: () -> Unit) {
        // Like favouriteNotes, this runs even for an empty list.
        viewModelScope.launch {
            repository.unFavouriteNotes(list)
            callback()
        }
    }
}
