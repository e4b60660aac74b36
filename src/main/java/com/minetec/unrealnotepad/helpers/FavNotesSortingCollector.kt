/*
 * Maps each preferences snapshot to the Int stored under favNotesSortingKey, using 1 when that key
 * is absent, and emits it downstream.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FavNotesSortingCollector(private val downstream: FlowCollector<Int>): FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val result = value[PrefManager.favNotesSortingKey] ?: 1
        downstream.emit(result)
    }
}
