/*
 * Reads one Boolean preference and reports it through the callback, suspending until the data
 * store emits its first value.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.others.PreferenceFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

suspend fun OtherSettingsViewModel.loadShowCalendar(callback: (Boolean) -> Unit) {
    // 16 selects the show-calendar preference from the data store
    val flow = PreferenceFlow(
        context!!.dataStore.data,
        preferenceInt = 16
    ).first() as Boolean
    // The cast above throws if the stored value isn't a Boolean, so the callback never runs then.
    withContext(Dispatchers.Main) {
        callback.invoke(flow)
    }
}
