/*
 * Turns a Preferences flow into an Int flow of trash sorting options: each collect wraps its
 * subscriber in TrashNotesSortingCollector upstream.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrashNotesSortingFlow(private val upstream: Flow<Preferences>) :
    Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) =
        upstream.collect(TrashNotesSortingCollector(collector))
}
