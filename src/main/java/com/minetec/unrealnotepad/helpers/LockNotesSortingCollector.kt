/*
 * Emits the Int under lockNotesSortingKey for each preferences snapshot, using 1 when the key is
 * absent; unchanged values are still re-emitted.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LockNotesSortingCollector(private val downstream: FlowCollector<Int>): FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val result = value[PrefManager.lockNotesSortingKey] ?: 1
        downstream.emit(result)
    }
}
