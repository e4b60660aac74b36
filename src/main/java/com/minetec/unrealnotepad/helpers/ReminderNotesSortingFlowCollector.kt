/*
 * Emits PrefManager.reminderNotesSortingKey once per snapshot, defaulting to 1, so unchanged
 * values repeat when other keys change.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ReminderNotesSortingFlowCollector(private val upstream: FlowCollector<Int>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        upstream.emit(value[PrefManager.reminderNotesSortingKey] ?: 1)
    }
}
