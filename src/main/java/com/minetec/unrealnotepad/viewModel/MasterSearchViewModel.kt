package com.minetec.unrealnotepad.viewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PreferenceFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MasterSearchViewModel( private val context: Context) : ViewModel() {

    private val searchState = MutableLiveData<List<String>>()

    fun getShowNoteBody(callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            // first() reads the current setting once and stops collecting, so the callback fires a
            // single time and later changes are not reported.
            val show = PrefManager.getShowNoteBodyFlow(context).first()
            withContext(Dispatchers.Main) { callback.invoke(show) }
        }
    }

    fun observeRecentSearches() {
        // viewModelScope runs on the main thread, where the LiveData value setter must be called;
        // collectLatest drops an unfinished update when a newer store value arrives.
        viewModelScope.launch {
            // Variant 13 of the preference flow maps the store data to the recent search set
            PreferenceFlow(PrefManager.getDataStore(context).data, 13).collectLatest { searchSet ->
                searchState.value = searchSet.toList()
            }
        }
    }

    fun removeItemFromRecentSearch(text: String) {
        viewModelScope.launch {
            // Stays null until observeRecentSearches has emitted, so removal before then does
            // nothing.
            val oldSet = searchState.value
            if (!oldSet.isNullOrEmpty() && oldSet.contains(text)) {
                val newSet = ArrayList<String>().apply {
                    addAll(oldSet)
                    remove(text)
                }.toSet()
                // searchState is not changed here; it updates only when the store re-emits the
                // saved set.
                setRecentSearches(newSet)
            }
        }
    }

    fun setRecentSearches(set: Set<String>) {
        viewModelScope.launch { PrefManager.setRecentSearches(context, set) }
    }
}
