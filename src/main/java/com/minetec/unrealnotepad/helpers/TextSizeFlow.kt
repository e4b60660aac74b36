/*
 * Turns a Preferences flow into an Int flow: each collect subscribes upstream anew and wraps the
 * subscriber in TextSizeCollector.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TextSizeFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) =
        upstream.collect(TextSizeCollector(collector))
}
