/*
 * Forwards the PrefManager.notesPasscodeKey value from each snapshot, or an empty string when the
 * key is absent.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class NotesPasscodeFlowCollector(private val upstream: FlowCollector<String>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        upstream.emit(value[PrefManager.notesPasscodeKey] ?: "")
    }
}
