/*
 * Lets a settings screen save and read two switches, whether a calendar tab shows and whether the
 * app opens in folders. Each read and write runs in its own viewModelScope coroutine through
 * helper functions.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class OtherSettingsViewModel(application: Application) : AndroidViewModel(application) {

    var context: Context? = getApplication<Application>().applicationContext

    override fun onCleared() {
        context = null
    }

    fun showCalendarTab(showCalendar: Boolean) {
        viewModelScope.launch {
            // No callback reports when the save finishes.
            saveShowCalendarTab(showCalendar)
        }
    }

    fun setLaunchInFolders(launchInFolders: Boolean) {
        viewModelScope.launch {
            saveLaunchInFolders(launchInFolders)
        }
    }

    /**
     * Reads the stored value once (loadShowCalendar).
     */
    fun getShowCalendar(b: (Boolean) -> Unit) {
        viewModelScope.launch {
            loadShowCalendar(b)
        }
    }

    /**
     * Reads the stored value once (loadLaunchInFolders).
     */
    fun getLaunchInFolders(b: (Boolean) -> Unit) {
        viewModelScope.launch {
            loadLaunchInFolders(b)
        }
    }
}
