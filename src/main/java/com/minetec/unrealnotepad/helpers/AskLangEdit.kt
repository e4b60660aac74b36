/*
 * Writes the asked flag into the given MutablePreferences under PrefManager.askLangFirstTimeKey.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.MutablePreferences

suspend fun askLangEdit(it: MutablePreferences, asked: Boolean) {
    it[PrefManager.askLangFirstTimeKey] = asked
}
