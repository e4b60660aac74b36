package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import com.minetec.unrealnotepad.helpers.others.PrefManager.modePrefKey

/**
 * Internal class used as a FlowCollector to collect and process the app mode preference.
 * @param downstream The downstream FlowCollector to emit the processed app mode value to.
 * @constructor Creates a ModeCollector with a downstream FlowCollector.
 */
internal class ModeCollector(private val downstream: FlowCollector<Int>)
    : FlowCollector<Preferences> {
    /**
     * Collects the app mode preference from the given Preferences object and emits the processed value to the downstream FlowCollector.
     * @param value The Preferences object containing the app mode preference.
     */
    override suspend fun emit(value: Preferences) {
        // Missing mode key resolves to 0.
        val layout = value[modePrefKey] ?: 0
        // Emits for each snapshot even if mode is unchanged.
        downstream.emit(layout)
    }
}
