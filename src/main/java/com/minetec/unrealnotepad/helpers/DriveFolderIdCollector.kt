/*
 * Passes the stored drive folder id from each Preferences snapshot to the wrapped collector,
 * sending an empty string when none is saved.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DriveFolderIdCollector(private val upstream: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        upstream.emit(value[PrefManager.driveFolderIdKey] ?: "")
    }
}
