/*
 * Reads and writes two Boolean preferences for a ViewModel. Each read takes one value inside
 * viewModelScope and hands it to a callback on the main thread. Each write runs PrefManager in its
 * own coroutine.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PreferenceFlow
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoteSettingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The application context is used for every preference call, so no activity is held by these
     * coroutines.
     */
    private val context = application.applicationContext

    fun getShowNoteBody(callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            // first() stops collecting after one emission, so the callback gets one snapshot and
            // not later changes.
            val data = PrefManager.getShowNoteBody(context).first()
            withContext(Dispatchers.Main) {
                callback.invoke(data)
            }
        }
    }

    fun getShowDateTime(callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            // Maps the stored preferences to the show-date-time flag and takes the current value
            val data = PreferenceFlow(context.dataStore.data, 17).first() as Boolean
            withContext(Dispatchers.Main) {
                callback.invoke(data)
            }
        }
    }


    /**
     * Returns at once, and the write finishes later; viewModelScope cancels it if the ViewModel is
     * cleared first.
     */
    fun showDateTime(show: Boolean) {
        viewModelScope.launch {
            PrefManager.showDateTime(context, show)
        }
    }


    fun showNoteBody(show: Boolean) {
        viewModelScope.launch {
            PrefManager.showNoteBody(context, show)
        }
    }

}
