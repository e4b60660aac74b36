/*
 * Passes the checkboxInfoKey value from each Preferences snapshot to the wrapped collector,
 * sending false when that key is unset.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CheckboxInfoCollector(private val upstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        upstream.emit(value[PrefManager.checkboxInfoKey] ?: false)
    }
}
