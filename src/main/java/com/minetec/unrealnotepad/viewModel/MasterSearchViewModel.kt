/*
 * Keeps the search screen's state: recent-search terms read from the preference store into
 * `searchState`, plus result and row lists that the UI fills. Removing a term copies the current
 * list, drops the term and writes the set back through `PrefManager`. `searchState` only refreshes
 * when the store re-emits, so `observeRecentSearches` must already be collecting.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.SearchData
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.helpers.others.MappedFlow
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.repository.NoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MasterSearchViewModel(application: Application) : AndroidViewModel(application) {
    val repository = NoteRepository(application)
    var isSearching = false
    /**
     * The recent list's rows (headers, saved terms and recent notes); the fragment rebuilds it.
     */
    val recentSearches = arrayListOf<Any>()
    private val context: Context = application.applicationContext
    val searchResults = arrayListOf<SearchData>()
    val searchState = MutableLiveData<List<String>>()
    val noteBg = NoteBg(0, 0, null)
    var noteBodies: List<Any> = emptyList()

    /**
     * Reads only the first value of the preference, so later changes are not seen, and hands it to
     * `callback` on the main thread.
     */
    fun getShowNoteBody(callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            val show = PrefManager.getShowNoteBody(context).first()
            withContext(Dispatchers.Main) { callback.invoke(show) }
        }
    }

    /**
     * The collector lives as long as `viewModelScope`, and each call starts another one.
     */
    fun observeRecentSearches() {
        viewModelScope.launch {
            // Variant 13 of the preference flow maps the store data to the recent search set
            MappedFlow<Set<String>>(context.dataStore.data, 13).collectLatest { searchSet ->
                searchState.value = searchSet.toList()
            }
        }
    }

    /**
     * Nothing is written when the term is absent or the list is null or empty; `searchState`
     * itself is left for the store's next emission to update.
     */
    fun removeItemFromRecentSearch(text: String) {
        viewModelScope.launch {
            val oldSet = searchState.value
            if (!oldSet.isNullOrEmpty() && oldSet.contains(text)) {
                val newSet = ArrayList<String>().apply {
                    addAll(oldSet)
                    remove(text)
                }.toSet()
                setRecentSearches(newSet)
            }
        }
    }

    /**
     * Replaces the whole stored set rather than adding to it.
     */
    fun setRecentSearches(set: Set<String>) {
        viewModelScope.launch { PrefManager.setRecentSearches(context, set) }
    }
}
