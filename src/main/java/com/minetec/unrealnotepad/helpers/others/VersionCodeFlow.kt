/*
 * Turns each Preferences snapshot into the stored version code and sends it on, emitting 27 when
 * the key has never been written.
 */
package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class VersionCodeFlow(@JvmField val upstream: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        upstream.emit(value[PrefManager.versionCodeKey] ?: 27)
    }
}
