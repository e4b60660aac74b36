package com.minetec.unrealnotepad.viewModel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PreferenceFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds a Context for the whole ViewModel lifetime, so the preference reads and writes can run
 * after the caller is gone; the launched work ends when viewModelScope is cancelled.
 */
class NoteSettingViewModel(private val context: Context) : ViewModel() {

    fun getShowNoteBody(callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            // first() takes one value and stops collecting, so later preference changes never
            // reach the callback.
            val data = PrefManager.showNoteBodyFlow(context).first()
            // Switches to Main so the callback may touch views.
            withContext(Dispatchers.Main) {
                callback.invoke(data)
            }
        }
    }

    fun getShowDateTime(callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            // Maps the stored preferences to the show-date-time flag and takes the current value
            val data = PreferenceFlow(PrefManager.getDataStore(context).data, 17).first()
            withContext(Dispatchers.Main) {
                callback.invoke(data)
            }
        }
    }


    /**
     * Fire-and-forget write; nothing reports when it completes.
     */
    fun showDateTime(show: Boolean) {
        viewModelScope.launch {
            PrefManager.setShowDateTimeInsideNote(context, show)
        }
    }


    fun showNoteBody(show: Boolean) {
        viewModelScope.launch {
            PrefManager.setShowNoteBody(context, show)
        }
    }

}
