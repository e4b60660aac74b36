/*
 * Writes the showed flag into the given MutablePreferences under PrefManager.checkboxInfoKey.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.MutablePreferences

suspend fun checkboxInfoEdit(it: MutablePreferences, showed: Boolean) {
    it[PrefManager.checkboxInfoKey] = showed
}
