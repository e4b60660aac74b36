/*
 * Receives each Preferences snapshot and passes on only the value under
 * PrefManager.driveFolderIdKey, or an empty string when it is absent.
 */
package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DriveFolderIdMapper(private val upstream: FlowCollector<String>) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        return upstream.emit(value[PrefManager.driveFolderIdKey] ?: "")
    }
}
