/*
 * Each collect call collects the source preferences flow once, with FoldersInfoCollector turning
 * every snapshot into a Boolean for the caller.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FoldersInfoFlow(private val source: Flow<Preferences>): Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(FoldersInfoCollector(collector))
    }
}
