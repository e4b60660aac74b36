/*
 * Turns a stream of preference snapshots into a Boolean stream; each collect call starts its own
 * upstream collection through ModeFlowCollector.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ModeFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ModeFlowCollector(collector))
    }
}
