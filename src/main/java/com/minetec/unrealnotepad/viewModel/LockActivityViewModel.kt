/*
 * Backs the screen that lists locked folders and notes. It reads and stores that screen's layout
 * and sort choices, merges locked folders and notes into one live list, and unlocks or fetches the
 * items the user picked. Layout goes through the others.PrefManager imported as Prefs. Sorting is
 * written through helpers.PrefManager and read from the dataStore that Prefs exposes. allItems and
 * selectedItems are plain state filled in by the screen. Several methods are second names for
 * others and behave the same way, including blocking.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.entity.LockStatus
import com.minetec.unrealnotepad.repository.FoldersRepository
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.data.FNotes
import app.data.FolderData
import app.notes.ui.ViewUtils.Companion.showShortToast as showToast
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.LockNotesSortingFlow
import com.minetec.unrealnotepad.helpers.PrefManager
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.others.PrefManager as Prefs

class LockActivityViewModel(application: Application) : AndroidViewModel(application) {
    val repository = FoldersRepository(application)
    /**
     * Read only for the unlock toast and nulled in onCleared.
     */
    private var context: Context? = getApplication<Application>().applicationContext
    var lockStatus = LockStatus.LOCKED
    var isLockEnabled = false
    var layouts: List<Any> = emptyList()
    var sortingOptions: List<Any> = emptyList()
    override fun onCleared() {
        context = null
    }

    fun getLayout(b: (Int) -> Unit) {
        // runBlocking holds the caller's thread until the layout flow gives its first value, so b
        // has run before getLayout returns.
        runBlocking { b.invoke(Prefs.getLayout(getApplication()).first()) }
    }

    fun setLayout(layout: Int) {
        viewModelScope.launch { Prefs.setLayout(getApplication(), layout) }
    }

    fun setSortingOption(option: Int, finishActivity: () -> Unit) {
        // finishActivity runs in the same coroutine, only after the write returns.
        viewModelScope.launch { PrefManager.setLockNotesSorting(getApplication(), option); finishActivity(); }
    }

    fun getSortingOption(b: (Int) -> Unit) {
        viewModelScope.launch {
            // collectLatest keeps collecting for as long as viewModelScope lives, so b is called
            // again on every later sort change; getSortOption reads only once.
            LockNotesSortingFlow(getApplication<Application>().dataStore.data).collectLatest {
                b.invoke(
                    it
                )
            }
        }
    }

    fun unLockNotes(list: List<Any>, finishActivity: () -> Unit) {
        // An empty list does nothing at all: there is no repository call, no toast and no
        // finishActivity.
        if (list.isNotEmpty()) {
            viewModelScope.launch {
                repository.unLockNotes(list)
                // If the model was cleared, the toast is skipped, but finishActivity below still
                // runs.
                context?.let {
                    it.showToast(
                        it.getString(
                            R.string.unlocked
                        )
                    )
                }
                finishActivity()
            }
        }
    }

    var allItems: List<FNotes> = emptyList()
    /**
     * getSelectedNote uses only the first entry.
     */
    var selectedItems: List<FNotes> = emptyList()

    /** Set while this screen opens one of its own notes or folders, so leaving for it does not relock. */
    var openedInternally = false

    fun getLayoutOption(b: (Int) -> Unit) = getLayout(b)
    fun saveLayoutOption(option: Int) = setLayout(option)

    /** The stored sort option once (1 name, 2 created, 3 updated). */
    fun getSortOption(b: (Int) -> Unit) {
        // first() takes one value and then stops collecting.
        viewModelScope.launch { b(LockNotesSortingFlow(getApplication<Application>().dataStore.data).first()) }
    }

    fun saveSortOption(option: Int, onSaved: () -> Unit) = setSortingOption(option, onSaved)
    fun unlockNotes(list: List<Any>, onDone: () -> Unit) = unLockNotes(list, onDone)

    /** The first selected note, read whole (for sharing). */
    fun getSelectedNote(b: (Note) -> Unit) {
        // Needs a non-empty selectedItems, because first() throws on an empty list; b is skipped
        // when getNote gives null.
        viewModelScope.launch { repository.getNote(selectedItems.first().id)?.let(b) }
    }

    /** Locked folders (view type 1) and locked notes (view type 2, their folder as parent), kept up to date. */
    fun getLockedItems(): LiveData<List<FNotes>> = MediatorLiveData<List<FNotes>>().apply {
        // Each call builds a new MediatorLiveData with its own sources. These two lists live in
        // the closure so that each source can rebuild the merged value from the other's latest
        // copy.
        var folders = emptyList<FNotes>()
        var notes = emptyList<FNotes>()
        addSource(repository.folderDao.getLockedFolders()) { list: List<FolderData> ->
            folders = list.map { FNotes(it.folderId, it.folderName, emptyList(), false, false, false, it.modifiedTime, it.folderIcon, it.noOfNotes, it.parentFolderId, 1, true, it.folderColor, com.minetec.unrealnotepad.database.model.NoteBg(0, 0, null), 0, com.minetec.unrealnotepad.database.entity.Cover()) }
            // Folders always come before notes. Until the notes source has emitted, notes is
            // empty, so an early value may hold only folders.
            value = folders + notes
        }
        addSource(repository.notesDao.getLockedNotes(Int.MAX_VALUE)) { list: List<Note> ->
            notes = list.map { FNotes(it.id.toInt(), it.title, it.body, it.pinnedNote, it.isFavourite, false, it.modifiedTime, "", 0, it.folderId, 2, true, 0, it.noteBg, it.responseColor, it.cover) }
            value = folders + notes
        }
    }
}
