/*
 * Reads the view type flag from each Preferences snapshot and forwards it to the wrapped
 * collector, sending true when absent.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ViewTypeCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val prefKey = value[PrefManager.viewTypeKey] ?: true
        collector.emit(prefKey)
    }
}
