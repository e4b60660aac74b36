package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import com.minetec.unrealnotepad.helpers.others.PrefManager.launchInFoldersKey

/**
 * Internal class used as a FlowCollector to collect and process the launch in folders preference.
 * @param downstream The downstream FlowCollector to emit the processed launch in folders value to.
 * @constructor Creates a LaunchInFoldersCollector with a downstream FlowCollector.
 */
internal class LaunchInFoldersCollector(private val downstream: FlowCollector<Boolean>)
    : FlowCollector<Preferences> {
    /**
     * Collects the launch in folders preference from the given Preferences object and emits the processed value to the downstream FlowCollector.
     * @param value The Preferences object containing the launch in folders preference.
     */
    override suspend fun emit(value: Preferences) {
        // Absent key reads as false, so launching into folders is off until explicitly saved.
        val bool = value[launchInFoldersKey] ?: false
        // Fires for each Preferences emission, not only when this flag flips.
        downstream.emit(bool)
    }
}
