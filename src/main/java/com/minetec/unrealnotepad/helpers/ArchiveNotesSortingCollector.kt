/*
 * Reads the archive sorting value out of each Preferences snapshot and passes it on, sending 1
 * when the key was never written.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ArchiveNotesSortingCollector(private val upstream: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        upstream.emit(value[PrefManager.archiveNotesSortingKey] ?: 1)
    }
}
