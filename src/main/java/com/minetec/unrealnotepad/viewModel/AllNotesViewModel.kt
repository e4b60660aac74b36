package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Folder
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.repository.FoldersRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import utils.runDelayed
import java.io.File

class AllNotesViewModel(application: Application) : AndroidViewModel(application) {
    var loadedPage = 0
    private var context: Context? = getApplication<Application>().applicationContext
    var loadingFlag = false
    private val repository: FoldersRepository = FoldersRepository(application)
    private val noteHelper = AppDirectories(context!!)
    private val pageSize: Int = 30

    private val deletedPaths = ArrayList<String>()
    private var dropDownIds = emptyList<Int>()
    private val tag = application.getString(R.string.audio)
    private val defaultTitle = application.getString(R.string.untitledNote)

    var cachedList: List<NoteItems> = emptyList()

    val loadingState = MutableLiveData<Boolean>()

    private val sortingOption = MutableLiveData<Int>().apply { value = 3 }

    private val notesLimit = MutableLiveData<Int>().apply { value = pageSize }

    val dropDownFolderId: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = -1 }

    /**
     * Re-emits whenever either sort option or page limit changes, so every list below reloads on
     * either change; the first emit may carry a null half, which the switchMaps skip.
     */
    private val notesMediatorLiveData = MediatorLiveData<Pair<Int?, Int?>>().apply {
        addSource(sortingOption) { value = Pair(it, notesLimit.value) }
        addSource(notesLimit) { value = Pair(sortingOption.value, it) }
    }

    /**
     * Adds the folder filter to the same pair so observedNotes also reloads when the drop-down
     * folder changes.
     */
    private val dropDownMediatorLiveData = MediatorLiveData<Triple<Int?, Int?, Int?>>().apply {
        addSource(sortingOption) { value = Triple(it, notesLimit.value, dropDownFolderId.value) }
        addSource(notesLimit) { value = Triple(sortingOption.value, it, dropDownFolderId.value) }
        addSource(dropDownFolderId) { value = Triple(sortingOption.value, notesLimit.value, it) }
    }

    val observedNotes = dropDownMediatorLiveData.switchMap { (sorting, limit, folderId) ->
        if (sorting == null || limit == null || folderId == null) return@switchMap null
        // A folder id other than -1 selects one folder and ignores the sorting option; -1 is the
        // "None" drop-down entry and means all notes.
        if (folderId != -1) return@switchMap repository.getFolderNoteItems(limit, folderId)

        // Sorting 1 is A-Z, 2 is date created, and any other value, including the default 3, falls
        // through to the default query.
        when (sorting) {
            1 -> repository.getAllNoteItemsByAz(limit)
            2 -> repository.getAllNoteItemsByDateCreated(limit)
            else -> {
                repository.getNoteItems(limit)
            }
        }
    }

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
     * The id is applied to LiveData at once; with updateDb it is also saved in the background, so
     * the stored value may trail the displayed one briefly.
     */
    fun setDropDownFolderId(id: Int, updateDb: Boolean) {
        dropDownFolderId.value = id
        if (updateDb) viewModelScope.launch {
            setDropDownFolderIdJob(id)
        }
    }

    fun updateSortingOption(sortingOption: Int) {
        this.sortingOption.value = sortingOption
    }

    fun setSortingOption(sortingOption: Int, onComplete: (() -> Unit)?) {
        viewModelScope.launch {
            setSortingOptionJob(sortingOption, onComplete)
        }
    }

    private suspend fun setSortingOptionJob(sortingOption: Int, onComplete: (() -> Unit)?) {
        saveSortingOption(sortingOption)
        onComplete?.invoke()
    }

    fun getSortingOption(callback: ((Int) -> Unit)?) {
        viewModelScope.launch {
            getSortingOptionJob(callback)
        }
    }

    private suspend fun getSortingOptionJob(callback: ((Int) -> Unit)?) {
        withContext(Dispatchers.Main) {
            callback?.invoke(getStoredSortingOption())
        }
    }

    fun getShowNoteBody(callback: ((Boolean) -> Unit)?) {
        viewModelScope.launch {
            getShowNoteBodyJob(callback)
        }
    }

    private suspend fun getShowNoteBodyJob(callback: ((Boolean) -> Unit)?) {
        withContext(Dispatchers.Main) {
            callback?.invoke(getStoredNoteBody())
        }
    }

    // Blocks the caller until the stored layout has been read
    fun getLayout(callback: ((Int) -> Unit)?) {
        // runBlocking makes the callback run before this returns, on the calling thread, at the
        // cost of blocking it.
        runBlocking {
            getLayoutJob(callback)
        }
    }

    private suspend fun getLayoutJob(callback: ((Int) -> Unit)?) {
        callback?.invoke(getStoredLayout())
    }

    fun getDropDownIdAndAssign(callback: ((DropDownResult) -> Unit)?) {
        viewModelScope.launch {
            getDropDownIdAndAssignJob(callback)
        }
    }

    private suspend fun getDropDownIdAndAssignJob(callback: ((DropDownResult) -> Unit)?) {
        val folderList = (repository.getFolderList() as ArrayList<Folder>)
        // Folder id 0 named "None" is put at the front of the folder list itself.
        folderList.add(0, Folder(0, "None", R.drawable.ic_folder_outline, "", ""))

        val dropDownNames = ArrayList<String>()
        // The names list gets another "None" ahead of it, so it lines up with dropDownIds, which
        // starts with -1.
        dropDownNames.add("None")
        dropDownNames.addAll(folderList.map { it.folderName.trim() })

        val dropDownIds = ArrayList<Int>()
        dropDownIds.add(-1)
        dropDownIds.addAll(folderList.map { it.id })

        val selectedId = getStoredDropDownFolderId()
        var selectedPos = 0
        // Position stays 0 ("None") when the stored id matches no entry, such as a folder that has
        // since been removed.
        for (i in dropDownIds.indices)
            if (selectedId == dropDownIds[i]) {
                selectedPos = i
                break
            }

        val result = DropDownResult(selectedId, selectedPos, dropDownNames)

        // Kept so later code can map a drop-down position back to a folder id; it must stay in
        // step with the names handed to the callback.
        this@AllNotesViewModel.dropDownIds = dropDownIds
        withContext(Dispatchers.Main) {
            callback?.invoke(result)
        }
    }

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

    fun loadMore() {
        val limit = notesLimit.value ?: 0
        // Only asks for more once the loaded count has reached the current limit, so the list is
        // full and more rows may exist; e.g. with limit 30 and 30 loaded the limit becomes 60.
        if (loadedPage >= limit) {
            loadingState.value = true
            // The short delay lets the loading indicator show before the limit grows and the
            // queries re-run.
            runDelayed(250L) {
                loadMoreNotes(limit)
            }
        }
    }

    fun getFolderInfo(folderId: Int, callback: ((FolderInfo) -> Unit)?) {
        viewModelScope.launch {
            getFolderInfoJob(folderId, callback)
        }
    }

    private suspend fun setDropDownFolderIdJob(folderId: Int) {
        saveDropDownFolderId(folderId)
    }

    private suspend fun getFolderInfoJob(folderId: Int, callback: ((FolderInfo) -> Unit)?) {
        var folderName = "Unnamed"
        // The fixed pseudo-folder ids get localized names; any other id is looked up, and
        // "Unnamed" remains if no folder is found.
        if (folderId == Vars.UNSORTED_FOLDER_ITEM_ID) folderName = context!!.getString(R.string.unsorted) else if (folderId == Vars.UNLABELLED_FOLDER_ITEM_ID) folderName = context!!.getString(R.string.unlabelled) else if (folderId == Vars.ARCHIVE_FOLDER_ITEM_ID) folderName = context!!.getString(R.string.archive) else if (folderId == Vars.TRASH_FOLDER_ITEM_ID) folderName = context!!.getString(R.string.trash) else if (folderId == Vars.LOCKED_FOLDER_ITEM_ID) folderName = context!!.getString(R.string.locked) else {
            val folder = repository.getFolderInfo(folderId)
            if (folder != null) {
                folderName = folder.folderName
            }
        }

        withContext(Dispatchers.Main) {
            callback?.invoke(FolderInfo(folderId, folderName))
        }
    }

    private suspend fun restoreNotesJob(noteIds: List<Int>, onComplete: (() -> Unit)?) {
        noteIds.forEach {
            repository.deleteNote(it)
        }

        withContext(Dispatchers.Main) {
            onComplete?.invoke()
        }
    }

    private suspend fun restoreSingleNoteJob(note: Note, onComplete: (() -> Unit)?) {
        repository.deleteNote(note.id)
        withContext(Dispatchers.Main) {
            onComplete?.invoke()
        }
    }

    private suspend fun permDeleteNoteJob(noteIds: List<Int>, onComplete: (() -> Unit)?) {
        for (noteId in noteIds) {
            val note = repository.getNote(noteId)
            // A negative lookup result means the note is skipped, so no files or rows are removed
            // for it.
            if (note >= 0) {
                val storedNote = repository.getInfo(note.toInt())
                if (storedNote != null) {
                    // Audio files attached to the note are removed before its row, since the paths
                    // are read from the stored note.
                    for (noteBody in storedNote.body) {
                        if (noteBody.TAG == tag) {
                            File(noteBody.txtPath).takeIf { it.exists() }?.delete()
                        }
                    }
                }

                repository.deleteNoteFromDb(note.toInt())
            }
        }

        withContext(Dispatchers.Main) {
            onComplete?.invoke()
        }
    }

    private suspend fun emptyTrashNotesJob(onComplete: () -> Unit) {
        // The empty-trash query follows the stored sorting option, the same three-way choice as
        // the list queries.
        when (getStoredSortingOption()) {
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

    /**
     * Raises the limit by one page size, e.g. 30 to 60; the switchMaps then re-query with the
     * larger limit rather than appending.
     */
    private fun loadMoreNotes(page: Int) {
        loadingFlag = true
        loadingState.value = true
        notesLimit.value = page + pageSize
    }

    /**
     * Dropping the context here means any job still running after this that reaches context!! will
     * throw.
     */
    override fun onCleared() {
        context = null
    }

    companion object {
        // Deletes the audio file unless at least two notes still reference it
        @JvmStatic
        suspend fun deleteAudioFile(model: AllNotesViewModel, file: File) {
            // deletedPaths is reused as a match counter per call and must start empty, or counts
            // from an earlier call would keep the file.
            model.deletedPaths.clear()
            var limitReached = false

            val notes = model.repository.getAllNotesJob()
            if (notes.isNotEmpty()) {
                MAIN@ for (note in notes) {
                    for (noteBody in note.body) {
                        if (noteBody.TAG == model.tag) {
                            if (noteBody.txtPath == file.absolutePath) {
                                model.deletedPaths.add(noteBody.txtPath)
                                // Two matches mean another note still points at this file, so the
                                // scan stops early and the file is kept; a single match still lets
                                // it be deleted.
                                if (model.deletedPaths.size >= 2) {
                                    limitReached = true
                                    break@MAIN
                                }
                                // Only the first matching audio body of a note is counted, so one
                                // note that repeats the same path counts once.
                                break
                            }
                        }
                    }
                }

                if (!limitReached) {
                    if (file.exists()) file.delete()
                }
            } else if (file.exists()) file.delete()
        }
    }
}
