/*
 * Extracts the Int under appLanguageKey from each preferences snapshot, using 0 when the key is
 * absent, and emits it downstream.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LanguageIntCollector(private val downstream: FlowCollector<Int>): FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val result = value[PrefManager.appLanguageKey] ?: 0
        downstream.emit(result)
    }
}
