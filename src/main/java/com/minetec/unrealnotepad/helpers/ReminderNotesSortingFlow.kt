/*
 * Exposes a preference snapshot stream as Ints; each collect call opens a fresh upstream
 * collection via ReminderNotesSortingFlowCollector.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReminderNotesSortingFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(ReminderNotesSortingFlowCollector(collector))
    }
}
