/*
 * Turns each Preferences snapshot into the stored notes-sorting Int and forwards it downstream, so
 * a Preferences flow becomes an Int flow.
 */
package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import com.minetec.unrealnotepad.helpers.others.PrefManager.notesSortingKey

class NotesSortingCollector(
    private val downstream: FlowCollector<Int>
): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key emits 3 rather than null; emit suspends until the downstream collector has
        // handled the value.
        downstream.emit(value[notesSortingKey] ?: 3)
    }
}
