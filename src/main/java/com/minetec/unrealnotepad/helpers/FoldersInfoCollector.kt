/*
 * For every preferences snapshot, emits the Boolean under foldersInfoKey, or false if it is unset,
 * so downstream receives exactly one value per snapshot.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FoldersInfoCollector(private val downstream: FlowCollector<Boolean>): FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val result = value[PrefManager.foldersInfoKey] ?: false
        downstream.emit(result)
    }
}
