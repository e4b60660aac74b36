package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import com.minetec.unrealnotepad.helpers.others.PrefManager.notesPassCodeKey

/**
 * Internal class used as a FlowCollector to collect and process the notes passcode preference.
 * @param downstream The downstream FlowCollector to emit the processed notes passcode value to.
 * @constructor Creates a NotesPasscodeCollector with a downstream FlowCollector.
 */
internal class NotesPasscodeCollector(private val downstream: FlowCollector<String?>)
    : FlowCollector<Preferences> {
    /**
     * Collects the notes passcode preference from the given Preferences object and emits the processed value to the downstream FlowCollector.
     * @param value The Preferences object containing the notes passcode preference.
     */
    override suspend fun emit(value: Preferences) {
        // Absent passcode becomes an empty string, never null, despite the nullable downstream
        // type.
        val passcode = value[notesPassCodeKey] ?: ""
        // Downstream receives a value for every preference change.
        downstream.emit(passcode)
    }
}
