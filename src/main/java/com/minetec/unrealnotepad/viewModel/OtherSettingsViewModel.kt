package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.repository.FoldersRepository
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class OtherSettingsViewModel(application: Application) : AndroidViewModel(application) {

    private var context: Context? = getApplication<Application>().applicationContext

    override fun onCleared() {
        context = null
    }

    fun showCalendarTab(showCalendar: Boolean) {
        viewModelScope.launch {
            FoldersRepository(getApplication()).setShowCalendar(showCalendar)
        }
    }

    fun setLaunchInFolders(launchInFolders: Boolean) {
        viewModelScope.launch {
            FoldersRepository(getApplication()).setLaunchInFolders(
                launchInFolders
            )
        }
    }

    /**
     * Collects continuously, so the callback fires on every preference change while the view model
     * lives.
     */
    fun getShowCalendar(b: (Boolean) -> Unit) {
        viewModelScope.launch {
            FoldersRepository(getApplication()).userPreferences.collectLatest { b.invoke(it.showCalendar)
            }
        }
    }

    /**
     * Reports isFoldersStartSetAsDefault on every emission of the preferences flow.
     */
    fun getLaunchInFolders(b: (Boolean) -> Unit) {
        viewModelScope.launch {
            FoldersRepository(getApplication()).userPreferences.collectLatest { b.invoke(it.isFoldersStartSetAsDefault)
            }
        }
    }
}
