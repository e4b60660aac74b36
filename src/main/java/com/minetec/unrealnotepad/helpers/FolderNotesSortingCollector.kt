/*
 * Reads folderNotesSortingKey from each preferences snapshot and emits it downstream, using 1 when
 * the snapshot lacks that key; repeated values are not filtered.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FolderNotesSortingCollector(private val downstream: FlowCollector<Int>): FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val result = value[PrefManager.folderNotesSortingKey] ?: 1
        downstream.emit(result)
    }
}
