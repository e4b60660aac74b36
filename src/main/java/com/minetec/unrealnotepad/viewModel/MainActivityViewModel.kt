package com.minetec.unrealnotepad.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.others.BinDateMapper
import com.minetec.unrealnotepad.helpers.others.MappedFlow
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.others.VersionCodeFlow
import com.minetec.unrealnotepad.repository.NoteRepository
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The main screen's state: the tab on show, the launch and calendar-tab settings, the What's New
 * check, the calendar tab's notes of the chosen day, and the work left for after start-up.
 */
class MainActivityViewModel(application: Application) : AndroidViewModel(application) {
    private val context = application.applicationContext
    val repository = NoteRepository(application)

    // Tag of the tab on show; showFolders is the launch-in-folders setting.
    var currentTag = "Home"
    var showFolders = false

    // Calendar tab: the chosen day written as note dates are, and the notes of that day.
    val searchText = MutableLiveData<String>()
    val notes: LiveData<List<Note>> = searchText.switchMap { day ->
        repository.noteDao.getNoteItemsLimited(-1).map { list -> list.filter { it.date == day } }
    }
    var totalCount = 0
    val isLoading = MutableLiveData(false)

    // Cover image path of a note of each day that has notes ("" when none of them has a cover).
    val dayCovers = HashMap<LocalDate, String>()

    /** Reports the launch-in-folders setting now and on each change. */
    fun observeFolderMode(action: (Boolean) -> Unit) = viewModelScope.launch {
        MappedFlow<Boolean>(context.dataStore.data, 8).distinctUntilChanged().collect {
            showFolders = it
            action(it)
        }
    }

    /** Reports whether the calendar tab shows, now and on each change. */
    fun observeTimelineMenu(action: (Boolean) -> Unit) = viewModelScope.launch {
        MappedFlow<Boolean>(context.dataStore.data, 16).distinctUntilChanged().collect { action(it) }
    }

    /** True once after an install or update to this version: the stored version code is then raised to it. */
    fun checkWhatsNew(action: (Boolean) -> Unit) = viewModelScope.launch {
        val saved = flow { context.dataStore.data.collect(VersionCodeFlow(this)) }.first()
        action(saved < VERSION_CODE)
    }

    // Called when the What's New sheet is dismissed, so it shows once per version.
    fun markWhatsNewShown() = viewModelScope.launch { PrefManager.setVersionCode(context, VERSION_CODE) }

    fun fetchNoteCount(callback: (Int) -> Unit) = viewModelScope.launch {
        callback(repository.noteDao.getAllNotes().size)
    }

    /**
     * Deletes for good the notes put in the bin before the stored bin date; 0, the default, keeps
     * them all. Trash times are written as "yyyy-MM-dd HH:mm:ss", so they compare as text.
     */
    fun afterStartup() = viewModelScope.launch {
        val binDate = flow { context.dataStore.data.collect(BinDateMapper(this)) }.first()
        if (binDate == 0L) return@launch
        val before = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(binDate))
        repository.noteDao.getAllNotes()
            .filter { it.isTrashed && it.trashedTime.isNotEmpty() && it.trashedTime < before }
            .forEach { repository.noteDao.deleteNote(it.id) }
    }

    fun getNoteDateFormat(): DateTimeFormatter =
        DateTimeFormatter.ofPattern(context.getString(R.string.date_format), Locale.getDefault())

    /** Finds the cover of each day with notes, then calls onLoaded so the calendar redraws its days. */
    fun loadCoverImage(dates: List<String>, onLoaded: () -> Unit) = viewModelScope.launch {
        isLoading.value = true
        val all = repository.noteDao.getAllNotes().filter { !it.isTrashed }
        dayCovers.clear()
        for (date in dates) {
            val day = runCatching { LocalDate.parse(date, getNoteDateFormat()) }.getOrNull() ?: continue
            dayCovers[day] = all.firstOrNull { it.date == date && it.cover.path.isNotEmpty() }?.cover?.path ?: ""
        }
        isLoading.value = false
        onLoaded()
    }

    private companion object {
        // This build's version code, the one AppUpdateResultCallback compares with the remote target.
        const val VERSION_CODE = 33
    }
}
