/*
 * Turns a Preferences flow into a Boolean flow: each collect subscribes upstream anew with a
 * UserFingerPrintCollector wrapping the subscriber.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserFingerPrintFlow(private val upstream: Flow<Preferences>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(UserFingerPrintCollector(collector))
}
