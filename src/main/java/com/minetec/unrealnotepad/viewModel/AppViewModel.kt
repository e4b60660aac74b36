/*
 * Keeps a fixed channelId, a mutable ready flag and one DriveHelper built from the application
 * context and viewModelScope, which is cancelled when this model is cleared.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.helpers.others.DriveHelper

class AppViewModel(application: Application) : AndroidViewModel(application) {

    val channelId = 1434
    var ready = false
    val helper = DriveHelper(getApplication<Application>().applicationContext, viewModelScope)

    override fun onCleared() {}

}
