/*
 * Emits the PrefManager.notesSortingKey value from each snapshot; a missing key yields 1, so
 * collectors never see null.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class NotesSortingFlowCollector(private val upstream: FlowCollector<Int>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        upstream.emit(value[PrefManager.notesSortingKey] ?: 1)
    }
}
