package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import com.minetec.unrealnotepad.helpers.others.PrefManager.appLanguageKey

/**
 * Internal class used as a FlowCollector to collect and process the app language preference.
 * @param downstream The downstream FlowCollector to emit the processed app language value to.
 * @constructor Creates a LanguageIntCollector with a downstream FlowCollector.
 */
internal class LanguageIntCollector(private val downstream: FlowCollector<Int>)
    : FlowCollector<Preferences> {
    /**
     * Collects the app language preference from the given Preferences object and emits the processed value to the downstream FlowCollector.
     * @param value The Preferences object containing the app language preference.
     */
    override suspend fun emit(value: Preferences) {
        // A missing language key maps to 0, so the first language option acts as the default.
        val language = value[appLanguageKey] ?: 0
        // Emitted on every Preferences update, so repeated identical values can reach downstream.
        downstream.emit(language)
    }
}
