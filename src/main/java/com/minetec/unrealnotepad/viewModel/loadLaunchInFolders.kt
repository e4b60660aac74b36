/*
 * Reads the first value the preference flow emits, casts it to Boolean and passes it to the
 * callback; a null context throws before any read.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.others.PreferenceFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

suspend fun OtherSettingsViewModel.loadLaunchInFolders(callback: (Boolean) -> Unit) {
    // 8 selects the launch-in-folders preference from the data store
    val flow = PreferenceFlow(
        context!!.dataStore.data,
        preferenceInt = 8
    ).first() as Boolean
    // Only the callback runs on the main dispatcher; the data-store read stays on the caller's
    // dispatcher.
    withContext(Dispatchers.Main) {
        callback.invoke(flow)
    }
}
