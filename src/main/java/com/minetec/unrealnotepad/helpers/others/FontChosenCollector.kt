package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import com.minetec.unrealnotepad.helpers.others.PrefManager.fontChosenKey

/**
 * Internal class used as a FlowCollector to collect and process the chosen font preference.
 * @param downstream The downstream FlowCollector to emit the processed font value to.
 * @constructor Creates a FontChosenCollector with a downstream FlowCollector.
 */
internal class FontChosenCollector(private val downstream: FlowCollector<Int>)
    : FlowCollector<Preferences> {
    /**
     * Collects the chosen font preference from the given Preferences object and emits the processed value to the downstream FlowCollector.
     * @param value The Preferences object containing the chosen font preference.
     */
    override suspend fun emit(value: Preferences) {
        // Unset font resolves to 0, so index 0 is the default font choice.
        val font = value[fontChosenKey] ?: 0
        // Emitted for each Preferences snapshot, even when only another key changed.
        downstream.emit(font)
    }
}
