/*
 * Turns each Preferences snapshot into the stored security question and forwards it downstream; a
 * missing key emits an empty string, never null.
 */
package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import com.minetec.unrealnotepad.helpers.others.PrefManager.securityQuestionKey

class SecurityQuestionCollector(
    private val downstream: FlowCollector<String>
): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[securityQuestionKey] ?: "")
    }
}
