/*
 * Receives each Preferences snapshot and passes on only the string set under
 * PrefManager.driveInfoKey, or an empty set when it is absent.
 */
package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DriveInfoMapper(private val upstream: FlowCollector<Set<String>>) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        return upstream.emit(value[PrefManager.driveInfoKey] ?: emptySet())
    }
}
