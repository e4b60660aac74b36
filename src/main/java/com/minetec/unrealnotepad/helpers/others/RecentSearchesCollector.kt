/*
 * Turns each Preferences snapshot into the stored recent-searches set and forwards it downstream;
 * a missing key emits an empty set, never null.
 */
package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import com.minetec.unrealnotepad.helpers.others.PrefManager.recentSearchesKey

class RecentSearchesCollector(
    private val downstream: FlowCollector<Set<String>>
): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[recentSearchesKey] ?: emptySet())
    }
}
