/*
 * Reads and stores a mode value through PrefManager in coroutines tied to viewModelScope, so they
 * stop when the view model is cleared; each callback then runs on the main thread.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.helpers.others.PrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    private val context = application.applicationContext
    var fingerprintEnabled = false

    /**
     * Takes only the first value the mode flow emits, then hands it to onSuccess.
     */
    fun getMode(onSuccess: (Int) -> Unit) = viewModelScope.launch {
        val mode = PrefManager
            .getMode(context)
            .first()

        withContext(Dispatchers.Main) { onSuccess(mode) }
    }

    fun setMode(mode: Int, onSuccess: () -> Unit) = viewModelScope.launch {
        PrefManager.setMode(context, mode)
        withContext(Dispatchers.Main) { onSuccess() }
    }

}
