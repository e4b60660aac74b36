/*
 * Writes the favourites sorting option into the given MutablePreferences under
 * PrefManager.favNotesSortingKey.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.MutablePreferences

suspend fun favNotesSortingEdit(it: MutablePreferences, sortingOption: Int) {
    it[PrefManager.favNotesSortingKey] = sortingOption
}
