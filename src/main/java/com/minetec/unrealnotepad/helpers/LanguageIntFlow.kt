/*
 * Wraps a preferences flow as an Int flow whose collectors get one value per snapshot, produced by
 * a new LanguageIntCollector.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LanguageIntFlow(private val source: Flow<Preferences>): Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(LanguageIntCollector(collector))
    }
}
