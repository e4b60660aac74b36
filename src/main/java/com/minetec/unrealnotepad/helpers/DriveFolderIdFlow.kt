/*
 * Turns a Preferences flow into a String flow: each collect call collects upstream, passing every
 * snapshot through a DriveFolderIdCollector that wraps the caller.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DriveFolderIdFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(DriveFolderIdCollector(collector))
    }
}
