/*
 * Turns each DataStore Preferences snapshot into the stored bin date, forwarding 0 when the key is
 * absent, for a collector of Long values.
 */
package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BinDateMapper(@PublishedApi internal val downstream: FlowCollector<Long>) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) = downstream.emit(value[PrefManager.binDateKey] ?: 0L)

}
