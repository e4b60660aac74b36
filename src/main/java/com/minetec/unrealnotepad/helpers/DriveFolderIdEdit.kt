/*
 * Writes the folder id into the given MutablePreferences under PrefManager.driveFolderIdKey,
 * replacing any earlier value.
 */
package com.minetec.unrealnotepad.helpers

import androidx.datastore.preferences.core.MutablePreferences

suspend fun driveFolderIdEdit(it: MutablePreferences, folderId: String) {
    it[PrefManager.driveFolderIdKey] = folderId
}
