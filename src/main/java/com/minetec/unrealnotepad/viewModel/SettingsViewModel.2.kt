package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.repository.FoldersRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    private var context: Context? = getApplication<Application>().applicationContext
    var fingerprintEnabled = false
    override fun onCleared() {
        context = null
    }

    /**
     * onSuccess runs on the main thread only after the mode has been stored.
     */
    fun setMode(mode: Int, onSuccess: () -> Unit) {
        viewModelScope.launch {
            FoldersRepository(getApplication()).setDeviceMode(
                mode
            )
            launch(Dispatchers.Main) {
                onSuccess()
            }
        }
    }

    /**
     * Collects continuously, so the callback runs again each time the stored theme changes.
     */
    fun getMode(b: (Int) -> Unit) {
        viewModelScope.launch {
            FoldersRepository(getApplication()).deviceTheme.collectLatest { b.invoke(it) }
        }
    }
}
