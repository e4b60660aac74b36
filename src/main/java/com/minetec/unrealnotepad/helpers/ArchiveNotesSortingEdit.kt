/*
 * Writes the archive sorting option into the given MutablePreferences under
 * PrefManager.archiveNotesSortingKey.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.MutablePreferences

suspend fun archiveNotesSortingEdit(it: MutablePreferences, sortingOption: Int) {
    it[PrefManager.archiveNotesSortingKey] = sortingOption
}
