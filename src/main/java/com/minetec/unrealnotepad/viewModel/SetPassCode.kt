/*
 * Stores the given passcode in preferences on the IO dispatcher, then runs onComplete on the main
 * thread.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.helpers.PrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun FolderNotesViewModel.setPassCode(passcode: String, onComplete: () -> Unit) {

    viewModelScope.launch(Dispatchers.IO) {

        PrefManager.setNotesPasscode(context!!, passcode)

        // Called only after setNotesPasscode returns.
        withContext(Dispatchers.Main) {
            onComplete()
        }
    }

}
