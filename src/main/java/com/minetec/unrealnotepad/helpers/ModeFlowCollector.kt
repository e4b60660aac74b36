/*
 * Reads PrefManager.modeKey from every snapshot and emits it downstream, substituting false while
 * the key is unset.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ModeFlowCollector(private val upstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        upstream.emit(value[PrefManager.modeKey] ?: false)
    }
}
