/*
 * Reads the text size from each Preferences snapshot and forwards it to the wrapped collector,
 * sending 2 when the key is absent.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TextSizeCollector(private val collector: FlowCollector<Int>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val prefKey = value[PrefManager.textSizeKey] ?: 2
        collector.emit(prefKey)
    }
}
