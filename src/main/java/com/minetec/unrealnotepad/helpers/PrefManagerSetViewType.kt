/*
 * Extension on PrefManager that writes the grid-view flag into a preferences edit.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal fun PrefManager.setViewTypePreference(preferences: MutablePreferences, grid: Boolean) {
    preferences[viewTypeKey] = grid
}
