package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.repository.NoteRepository
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MasterSearchViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Supplies folderDao after construction because the repository's constructor takes no
     * arguments.
     */
    private val repository = NoteRepository().apply {
        folderDao = NotesDatabase.getDatabase(application).folderDao()
    }
    var isSearching = false
    val recentSearches = arrayListOf<String>()
    private var context: Context? = getApplication<Application>().applicationContext
    /**
     * Callers fill and clear this list; the view model never writes to it.
     */
    val searchResults = arrayListOf<Any>()
    val searchState = MutableLiveData<List<Any>>()
    val noteBg = NoteBg(0, 0, null)
    override fun onCleared() {
        context = null
    }
    var noteBodies: List<Any> = emptyList()

    fun observeRecentSearches() {
        viewModelScope.launch {
            // Each emission replaces the whole list, so recentSearches always mirrors the latest
            // stored set.
            repository.saveSearchedValues().collect {
                recentSearches.clear()
                recentSearches.addAll(it)
            }
        }
    }

    fun setRecentSearches(set: Set<String>) {
        viewModelScope.launch {
            repository.setRecentSearches(
                set
            )
        }
    }

    fun removeItemFromRecentSearch(text: String) {
        viewModelScope.launch {
            repository.removeItemFromRecentSearch(
                text
            )
        }
    }

    fun getShowNoteBody(b: (Boolean) -> Unit) {
        viewModelScope.launch {
            // Keeps collecting, so the callback runs again whenever preferences change.
            repository.userPreferences.collectLatest { b.invoke(it.showNoteBody)
            }
        }
    }
}
