/*
 * Turns a Preferences flow into a Boolean flow: each collect subscribes upstream anew, wrapping
 * the subscriber in ViewTypeCollector.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ViewTypeFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(ViewTypeCollector(collector))
}
