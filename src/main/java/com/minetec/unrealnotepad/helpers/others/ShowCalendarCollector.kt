/*
 * Turns each Preferences snapshot into the stored show-calendar flag and forwards it downstream;
 * an unset key emits true, so the setting reads as on.
 */
package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import com.minetec.unrealnotepad.helpers.others.PrefManager.showCalendarKey

class ShowCalendarCollector(
    private val downstream: FlowCollector<Boolean>
): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[showCalendarKey] ?: true)
    }
}
