/*
 * Turns each Preferences snapshot into the fingerprint flag and sends it on, so a key that was
 * never written reads as false (off).
 */
package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UserFingerPrintFlow(@JvmField val upstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        upstream.emit(value[PrefManager.useFingerPrintKey] ?: false)
    }
}
