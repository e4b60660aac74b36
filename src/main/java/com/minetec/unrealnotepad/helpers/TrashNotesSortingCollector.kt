/*
 * Reads the trash sorting option from each Preferences snapshot and forwards it downstream,
 * sending 1 when no value was ever stored.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TrashNotesSortingCollector(private val collector: FlowCollector<Int>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val prefKey = value[PrefManager.trashNotesSortingKey] ?: 1
        collector.emit(prefKey)
    }
}
