/*
 * Turns a Preferences flow into a Boolean flow: each collect call collects upstream through a new
 * CheckboxInfoCollector that wraps the caller's collector.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckboxInfoFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(CheckboxInfoCollector(collector))
    }
}
