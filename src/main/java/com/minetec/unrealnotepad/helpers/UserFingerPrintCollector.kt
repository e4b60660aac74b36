/*
 * Reads the fingerprint flag from each Preferences snapshot and forwards it downstream, sending
 * false when the key has not been set.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UserFingerPrintCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val useFingerPrint = value[PrefManager.useFingerPrintKey] ?: false
        collector.emit(useFingerPrint)
    }
}
