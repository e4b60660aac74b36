/*
 * Supplies the note list screens with paged, sorted note queries and runs the note actions they
 * trigger, such as restoring, permanently deleting, emptying the trash and reading display
 * preferences. Three LiveData inputs (the sort option, the row limit and the drop-down folder id)
 * are merged by two mediators into tuples. Each list property switchMaps those tuples onto a
 * repository query, so changing any input runs the query again. Paging raises the row limit by the
 * page size through loadMore. Most actions run in viewModelScope and invoke their callbacks inside
 * withContext(Dispatchers.Main) after the repository work, while preferences are read as the first
 * value of PrefManager flows.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import app.data.FolderInfo
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.repository.FoldersRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.notes.ui.ViewUtils.Companion.runDelayed
import java.io.File

class AllNotesViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Nothing in this class writes this value. loadMore pages only once it reaches the current
     * limit, so the screen must keep it set to the number of rows it has loaded.
     */
    var loadedPage = 0
    /**
     * This is set to null in onCleared, so every context!! below throws if it is reached after the
     * ViewModel has been cleared.
     */
    var context: Context? = getApplication<Application>().applicationContext
    var loadingFlag = false
    val repository: FoldersRepository = FoldersRepository(application)
    private val noteHelper = AppDirectories(context!!)
    private val pageSize: Int = 30

    /**
     * deleteAudioFile uses this list as a per-call count of the notes that reference a file, and
     * clears it at the start of each call.
     */
    private val deletedPaths = ArrayList<String>()
    var dropDownIds = emptyList<Note>()
    /**
     * Body entries whose TAG equals this string are treated as audio entries whose txtPath names a
     * file on disk.
     */
    private val tag = application.getString(R.string.audio)
    private val defaultTitle = application.getString(R.string.untitledNote)

    var cachedList: List<Note> = emptyList()

    val loadingState = MutableLiveData<Boolean>()

    /**
     * The starting value 3 matches neither 1 nor 2, so the queries below start on their else
     * branches.
     */
    private val sortingOption = MutableLiveData<Int>().apply { value = 3 }

    /**
     * This row limit is passed to every query as the page argument. It starts at one page of 30
     * and grows by 30 with each loadMore.
     */
    private val notesLimit = MutableLiveData<Int>().apply { value = pageSize }

    /**
     * -1 means no folder is chosen, so observedNotes falls back to the sorted all-notes queries.
     */
    val dropDownFolderId: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = -1 }

    /**
     * Each change of either source emits a new Pair that carries the other source's current value.
     * Both sources start with values, so the first Pair is already complete.
     */
    private val notesMediatorLiveData = MediatorLiveData<Pair<Int?, Int?>>().apply {
        addSource(sortingOption) { value = Pair(it, notesLimit.value) }
        addSource(notesLimit) { value = Pair(sortingOption.value, it) }
    }

    /**
     * This works like the Pair mediator with the folder id added. Only observedNotes reads it, and
     * the other lists ignore the folder.
     */
    private val dropDownMediatorLiveData = MediatorLiveData<Triple<Int?, Int?, Int?>>().apply {
        addSource(sortingOption) { value = Triple(it, notesLimit.value, dropDownFolderId.value) }
        addSource(notesLimit) { value = Triple(sortingOption.value, it, dropDownFolderId.value) }
        addSource(dropDownFolderId) { value = Triple(sortingOption.value, notesLimit.value, it) }
    }

    /**
     * Any null member yields null, which makes switchMap drop its current source. A folder id
     * other than -1 takes priority over sorting: for example, (1, 60, 7) loads 60 rows of folder 7
     * through getFolderNoteItems and ignores the A-Z option.
     */
    val observedNotes = dropDownMediatorLiveData.switchMap { (sorting, limit, folderId) ->
        if (sorting == null || limit == null || folderId == null) return@switchMap null
        if (folderId != -1) return@switchMap repository.getFolderNoteItems(limit, folderId)

        when (sorting) {
            1 -> repository.getAllNoteItemsByAz(limit)
            2 -> repository.getAllNoteItemsByDateCreated(limit)
            else -> {
                repository.getNoteItems(limit)
            }
        }
    }

    /**
     * The second Pair member is the row limit, not a page index. Sort 1 picks the A-Z query, 2 the
     * date-created query, and any other value picks the plain query, and the lists below use the
     * same mapping.
     */
    val starredNotes = notesMediatorLiveData.switchMap { (sortingOption, page) ->
        if (sortingOption == null || page == null) return@switchMap null

        when (sortingOption) {
            1 -> repository.getAllFavouriteNotesByAz(page)
            2 -> repository.getAllFavouriteNotesByDateCreated(page)
            else -> {
                repository.getFavouriteNotes(page)
            }
        }
    }

    val unsortedNotes = notesMediatorLiveData.switchMap { (sortingOption, page) ->
        if (sortingOption == null || page == null) return@switchMap null

        when (sortingOption) {
            1 -> repository.getAllUnlabeledNotesByAz(page)
            2 -> repository.getAllUnlabeledNotesByDateCreated(page)
            else -> {
                repository.getUnlabeledNotes(page)
            }
        }
    }

    val reminderNotes = notesMediatorLiveData.switchMap { (sortingOption, page) ->
        if (sortingOption == null || page == null) return@switchMap null

        when (sortingOption) {
            1 -> repository.getAllNotesWithRemindersByAz(page)
            2 -> repository.getAllNotesWithRemindersByDateCreated(page)
            else -> {
                repository.getAllNotesWithReminders(page)
            }
        }
    }

    val archiveNotes = notesMediatorLiveData.switchMap { (sortingOption, page) ->
        if (sortingOption == null || page == null) return@switchMap null

        when (sortingOption) {
            1 -> repository.getAllArchiveNotesByAz(page)
            2 -> repository.getAllArchiveNotesByDateCreated(page)
            else -> {
                repository.getAllArchiveNotes(page)
            }
        }
    }

    val trashNotes = notesMediatorLiveData.switchMap { (sortingOption, page) ->
        if (sortingOption == null || page == null) return@switchMap null

        when (sortingOption) {
            1 -> repository.getAllTrashedNotesByAz(page)
            2 -> repository.getAllTrashedNotesByDateCreated(page)
            else -> {
                repository.getAllTrashedNotes(page)
            }
        }
    }

    private val lockedNotes = notesMediatorLiveData.switchMap { (sortingOption, page) ->
        if (sortingOption == null || page == null) return@switchMap null

        when (sortingOption) {
            1 -> repository.getAllLockedNotesByAz(page)
            2 -> repository.getAllLockedNotesByDateCreated(page)
            else -> {
                repository.getAllLockedNotes(page)
            }
        }
    }

    /**
     * The LiveData is written at once, which re-runs observedNotes, and the id is stored only when
     * updateDb is true. Assigning value requires the main thread.
     */
    fun setDropDownFolderId(id: Int, updateDb: Boolean) {
        dropDownFolderId.value = id
        if (updateDb) viewModelScope.launch {
            setDropDownFolderIdJob(id)
        }
    }

    /**
     * This changes only the in-memory sort, which re-runs every list query, and it stores nothing.
     * setSortingOption stores the choice without re-querying, so a caller that needs both effects
     * calls both.
     */
    fun updateSortingOption(sortingOption: Int) {
        this.sortingOption.value = sortingOption
    }

    fun setSortingOption(sortingOption: Int, onComplete: (() -> Unit)?) {
        viewModelScope.launch {
            setSortingOptionJob(sortingOption, onComplete)
        }
    }

    private suspend fun setSortingOptionJob(sortingOption: Int, onComplete: (() -> Unit)?) {
        PrefManager.setNotesSorting(context!!, sortingOption)
        onComplete?.invoke()
    }

    fun getSortingOption(callback: ((Int) -> Unit)?) {
        viewModelScope.launch {
            getSortingOptionJob(callback)
        }
    }

    /**
     * Only the first value of the preference flow is taken, so the callback fires once and does
     * not follow later changes.
     */
    private suspend fun getSortingOptionJob(callback: ((Int) -> Unit)?) {
        withContext(Dispatchers.Main) {
            callback?.invoke(PrefManager.getNotesSorting(context!!).first())
        }
    }

    fun getShowNoteBody(callback: ((Boolean) -> Unit)?) {
        viewModelScope.launch {
            getShowNoteBodyJob(callback)
        }
    }

    private suspend fun getShowNoteBodyJob(callback: ((Boolean) -> Unit)?) {
        withContext(Dispatchers.Main) {
            callback?.invoke(PrefManager.getShowNoteBody(context!!).first())
        }
    }

    // Blocks the caller until the stored layout has been read
    fun getLayout(callback: ((Int) -> Unit)?) {
        runBlocking {
            getLayoutJob(callback)
        }
    }

    /**
     * Because getLayout wraps this in runBlocking, the callback runs on the calling thread before
     * getLayout returns.
     */
    private suspend fun getLayoutJob(callback: ((Int) -> Unit)?) {
        callback?.invoke(PrefManager.getLayout(context!!).first())
    }

    fun getDropDownIdAndAssign(callback: (FolderInfo?) -> Unit) {
        viewModelScope.launch {
            getDropDownIdBody(this@AllNotesViewModel, callback)
        }
    }

    /**
     * An empty list launches nothing, so onComplete is never called. permDeleteNote behaves the
     * same way.
     */
    fun restoreNotes(list: List<Int>, onComplete: (() -> Unit)?) {
        if (list.isNotEmpty()) viewModelScope.launch {
            restoreNotesJob(list, onComplete)
        }
    }

    fun restoreSingleNote(note: Note, onComplete: (() -> Unit)?) {
        viewModelScope.launch {
            restoreSingleNoteJob(note, onComplete)
        }
    }

    fun permDeleteNote(list: List<Int>, onComplete: (() -> Unit)?) {
        if (list.isNotEmpty()) viewModelScope.launch {
            permDeleteNoteJob(list, onComplete)
        }
    }

    fun emptyTrashNotes(onComplete: () -> Unit) {
        viewModelScope.launch {
            emptyTrashNotesJob(onComplete)
        }
    }

    /**
     * Paging happens only when the screen reports that it has loaded at least the current limit.
     * For example, a limit of 30 with loadedPage 30 sets loadingState to true and then, through
     * runDelayed with 250L, raises the limit to 60. With loadedPage 12, nothing happens.
     */
    fun loadMore() {
        val limit = notesLimit.value ?: 0
        if (loadedPage >= limit) {
            loadingState.value = true
            runDelayed(250L) {
                loadMoreNotes(limit)
            }
        }
    }

    fun getFolderInfo(folderId: Int, callback: (FolderInfo?) -> Unit) {
        viewModelScope.launch {
            getFolderInfoBody(folderId, this@AllNotesViewModel, callback)
        }
    }

    private suspend fun setDropDownFolderIdJob(folderId: Int) {
        PrefManager.setDropDownFolderId(context!!, folderId)
    }

    /**
     * Ids are restored one at a time in list order, and completion is reported once, on the main
     * thread, after the last one.
     */
    private suspend fun restoreNotesJob(noteIds: List<Int>, onComplete: (() -> Unit)?) {
        noteIds.forEach {
            repository.restoreNote(it)
        }

        withContext(Dispatchers.Main) {
            onComplete?.invoke()
        }
    }

    private suspend fun restoreSingleNoteJob(note: Note, onComplete: (() -> Unit)?) {
        // The note's id is narrowed with toInt to match the Int ids that restoreNote receives
        // elsewhere.
        repository.restoreNote(note.id.toInt())
        withContext(Dispatchers.Main) {
            onComplete?.invoke()
        }
    }

    private suspend fun permDeleteNoteJob(noteIds: List<Int>, onComplete: (() -> Unit)?) {
        for (noteId in noteIds) {
            val storedNote = repository.getNote(noteId)
            // A note that is not found is skipped, so no files or rows are removed for it.
            if (storedNote != null) {
                // Only audio entries have files handled here, and each such file is deleted only
                // if it exists. The database row is removed after the note's files.
                for (noteBody in storedNote.body) {
                    if (noteBody.TAG == tag) {
                        File(noteBody.txtPath).takeIf { it.exists() }?.delete()
                    }
                }

                repository.deleteNoteFromDb(noteId)
            }
        }

        withContext(Dispatchers.Main) {
            onComplete?.invoke()
        }
    }

    private suspend fun emptyTrashNotesJob(onComplete: () -> Unit) {
        // The trash query is chosen by the stored sort preference, not by the in-memory
        // sortingOption, so the two differ when updateSortingOption was called without
        // setSortingOption.
        when (PrefManager.getNotesSorting(context!!).first()) {
            1 -> repository.rawEmptyTrashAz()
            2 -> repository.rawEmptyTrashedByDateCreated()
            else -> {
                repository.rawTrashEmptyByDateModified()
            }
        }

        withContext(Dispatchers.Main) {
            onComplete.invoke()
        }
    }

    private fun loadMoreNotes(page: Int) {
        // Nothing in this class resets loadingFlag or loadingState. Setting notesLimit re-runs
        // every list query with the larger limit.
        loadingFlag = true
        loadingState.value = true
        notesLimit.value = page + pageSize
    }

    override fun onCleared() {
        context = null
    }

    companion object {
        // Deletes the audio file unless at least two notes still reference it
        @JvmStatic
        suspend fun deleteAudioFile(model: AllNotesViewModel, file: File) {
            // The list is reset so that its size counts only the notes matched in this call.
            model.deletedPaths.clear()
            var limitReached = false

            val notes = model.repository.getAllNotesJob()
            if (notes.isNotEmpty()) {
                // Each note is counted at most once, because the inner break stops scanning a note
                // at its first matching audio entry. The labelled break ends the whole scan at the
                // second matching note.
                MAIN@ for (note in notes) {
                    for (noteBody in note.body) {
                        if (noteBody.TAG == model.tag) {
                            if (noteBody.txtPath == file.absolutePath) {
                                model.deletedPaths.add(noteBody.txtPath)
                                if (model.deletedPaths.size >= 2) {
                                    limitReached = true
                                    break@MAIN
                                }
                                break
                            }
                        }
                    }
                }

                // Example: if one note references the path, the size stays 1 and the file is
                // deleted. If two notes do, the scan stops early and the file is kept. With no
                // notes at all, the else branch deletes the file if it exists.
                if (!limitReached) {
                    if (file.exists()) file.delete()
                }
            } else if (file.exists()) file.delete()
        }
    }
}
