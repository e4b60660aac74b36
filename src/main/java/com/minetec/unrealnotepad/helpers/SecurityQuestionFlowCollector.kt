/*
 * Forwards PrefManager.securityQuestionKey once per snapshot, or an empty string when unset, so
 * unchanged values still repeat.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SecurityQuestionFlowCollector(private val upstream: FlowCollector<String>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        upstream.emit(value[PrefManager.securityQuestionKey] ?: "")
    }
}
