package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.repository.FoldersRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class NoteSettingViewModel(application: Application) : AndroidViewModel(application) {

    private var context: Context? = getApplication<Application>().applicationContext

    override fun onCleared() {
        context = null
    }

    fun showDateTime(showTimeStamp: Boolean) {
        viewModelScope.launch {
            // Each call builds a new FoldersRepository from the Application instead of holding
            // one.
            FoldersRepository(getApplication()).getShowDateTime(showTimeStamp)
        }
    }

    fun showNoteBody(showNoteBody: Boolean) {
        viewModelScope.launch {
            FoldersRepository(getApplication()).getShowNoteBody(showNoteBody)
        }
    }

    /**
     * Reads only the current value once; later changes are not delivered.
     */
    fun getShowDateTime(b: (Boolean) -> Unit) {
        viewModelScope.launch {
            b.invoke(FoldersRepository(getApplication()).userPreferences.first().showTimeStamp)
        }
    }

    /**
     * A single read, unlike the continuously collecting version in MasterSearchViewModel.
     */
    fun getShowNoteBody(b: (Boolean) -> Unit) {
        viewModelScope.launch {
            b.invoke(FoldersRepository(getApplication()).userPreferences.first().showNoteBody)
        }
    }
}
