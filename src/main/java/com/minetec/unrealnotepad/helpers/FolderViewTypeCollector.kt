/*
 * Turns each preferences snapshot into the Boolean stored under folderViewTypeKey, emitting false
 * when the key is missing, then passes it downstream.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FolderViewTypeCollector(private val downstream: FlowCollector<Boolean>): FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val result = value[PrefManager.folderViewTypeKey] ?: false
        downstream.emit(result)
    }
}
