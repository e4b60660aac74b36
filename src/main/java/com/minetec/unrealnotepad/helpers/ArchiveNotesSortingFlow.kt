/*
 * Exposes a Preferences flow as an Int flow: each collect call collects upstream, passing every
 * snapshot through an ArchiveNotesSortingCollector that wraps the caller.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArchiveNotesSortingFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(ArchiveNotesSortingCollector(collector))
    }
}
