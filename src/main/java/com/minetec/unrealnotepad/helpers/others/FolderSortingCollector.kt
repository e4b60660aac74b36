package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import com.minetec.unrealnotepad.helpers.others.PrefManager.foldersSortingKey

/**
 * Internal class used as a FlowCollector to collect and process the folder sorting preference.
 * @param downstream The downstream FlowCollector to emit the processed folder sorting value to.
 * @constructor Creates a FolderSortingCollector with a downstream FlowCollector.
 */
internal class FolderSortingCollector(private val downstream: FlowCollector<Int>)
    : FlowCollector<Preferences> {
    /**
     * Collects the folder sorting preference from the given Preferences object and emits the processed value to the downstream FlowCollector.
     * @param value The Preferences object containing the folder sorting preference.
     */
    override suspend fun emit(value: Preferences) {
        // Missing key defaults to 2, unlike the other Int preferences here which default to 0 or
        // 1.
        val sorting = value[foldersSortingKey] ?: 2
        // Re-emits on any preference change, so unchanged sorting values can repeat downstream.
        downstream.emit(sorting)
    }
}
