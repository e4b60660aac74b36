/*
 * Exposes folderViewTypeKey as a Boolean flow; each collect call subscribes to the source and
 * routes its snapshots through a fresh FolderViewTypeCollector.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FolderViewTypeFlow(private val source: Flow<Preferences>): Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(FolderViewTypeCollector(collector))
    }
}
