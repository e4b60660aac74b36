/*
 * Turns a Preferences flow into a Boolean flow: each collect call collects upstream through a new
 * AskLangCollector that wraps the caller's collector.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AskLangFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AskLangCollector(collector))
    }
}
