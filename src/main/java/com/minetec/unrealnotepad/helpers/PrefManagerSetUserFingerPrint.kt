/*
 * Extension on PrefManager that writes the fingerprint flag into a preferences edit.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal fun PrefManager.setUserFingerPrintPreference(preferences: MutablePreferences, use: Boolean) {
    preferences[useFingerPrintKey] = use
}
