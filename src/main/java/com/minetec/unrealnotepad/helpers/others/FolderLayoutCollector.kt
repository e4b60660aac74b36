package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import com.minetec.unrealnotepad.helpers.others.PrefManager.folderLayoutKey

/**
 * Class used as a FlowCollector to collect and process the folder layout preference.
 * @param downstream The downstream FlowCollector to emit the processed folder layout value to.
 * @constructor Creates a FolderLayoutCollector with a downstream FlowCollector.
 */
class FolderLayoutCollector(private val downstream: FlowCollector<Int>)
    : FlowCollector<Preferences> {
    /**
     * Collects the folder layout preference from the given Preferences object and emits the processed value to the downstream FlowCollector.
     * @param value The Preferences object containing the folder layout preference.
     */
    override suspend fun emit(value: Preferences) {
        // Falls back to 1 when the key was never written, so a fresh install sees layout mode 1
        // rather than 0.
        val mode = value[folderLayoutKey] ?: 1
        // Emits on every Preferences change, even if this key is unchanged; distinctUntilChanged
        // upstream would be needed to skip repeats.
        downstream.emit(mode)
    }
}
