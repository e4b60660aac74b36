/*
 * Receives each Preferences snapshot and passes on only the Int under
 * PrefManager.dropDownFolderIdKey, or -1 when the key is absent.
 */
package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DropDownFolderIdMapper(private val upstream: FlowCollector<Int>) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        return upstream.emit(value[PrefManager.dropDownFolderIdKey] ?: -1)
    }
}
