/*
 * Adapts a preferences flow into an Int flow; each collect call runs the source once per collector
 * through a new FolderNotesSortingCollector.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FolderNotesSortingFlow(private val source: Flow<Preferences>): Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(FolderNotesSortingCollector(collector))
    }
}
