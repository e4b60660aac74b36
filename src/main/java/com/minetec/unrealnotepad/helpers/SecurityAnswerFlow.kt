/*
 * Turns a stream of preference snapshots into a String stream; every collect call subscribes
 * upstream anew through SecurityAnswerFlowCollector.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SecurityAnswerFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(SecurityAnswerFlowCollector(collector))
    }
}
