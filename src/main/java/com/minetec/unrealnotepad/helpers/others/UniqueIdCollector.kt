/*
 * Turns each Preferences snapshot into the stored unique id string and forwards it downstream; a
 * missing key emits an empty string, never null.
 */
package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import com.minetec.unrealnotepad.helpers.others.PrefManager.uniqueIdKey

class UniqueIdCollector(
    private val downstream: FlowCollector<String>
): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[uniqueIdKey] ?: "")
    }
}
