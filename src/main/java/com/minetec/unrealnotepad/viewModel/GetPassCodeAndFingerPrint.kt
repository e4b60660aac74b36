/*
 * Reads the stored passcode and fingerprint setting once each on the IO dispatcher. It passes them
 * to result on the main thread as two booleans.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.helpers.PrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun FolderNotesViewModel.getPassCodeAndFingerPrint(
    result: (hasPassCode: Boolean, isFingerPrintRegistered: Boolean) -> Unit
) {

    viewModelScope.launch(Dispatchers.IO) {

        // first() takes the value the flow emits first and stops collecting, so this is a one-shot
        // read and not a subscription.
        val storedPassCode = PrefManager
            .getNotesPasscode(context!!)
            .first()

        // A passcode made only of whitespace counts as none; for example, "   " gives false.
        val passcode = storedPassCode.isNotBlank()

        val fingerPrint = PrefManager
            .getUserFingerPrint(context!!)
            .first()

        withContext(Dispatchers.Main) {
            result.invoke(passcode, fingerPrint)
        }
    }

}
