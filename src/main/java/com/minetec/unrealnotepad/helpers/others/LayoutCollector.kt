package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import com.minetec.unrealnotepad.helpers.others.PrefManager.notesLayoutKey

/**
 * Internal class used as a FlowCollector to collect and process the layout preference.
 * @param downstream The downstream FlowCollector to emit the processed layout value to.
 * @constructor Creates a LayoutCollector with a downstream FlowCollector.
 */
internal class LayoutCollector(private val downstream: FlowCollector<Int>)
    : FlowCollector<Preferences> {
    /**
     * Collects the layout preference from the given Preferences object and emits the processed value to the downstream FlowCollector.
     * @param value The Preferences object containing the layout preference.
     */
    override suspend fun emit(value: Preferences) {
        // Defaults to 1 when unset, matching the folder layout default.
        val layout = value[notesLayoutKey] ?: 1
        // Any preference change re-emits the layout, possibly with the same value.
        downstream.emit(layout)
    }
}
