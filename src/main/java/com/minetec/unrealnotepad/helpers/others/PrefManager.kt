/*
 * Defines the preference keys for one shared DataStore and the suspend setters and Flow getters
 * that use them. Each setter runs its own edit transaction on a single key. Getters wrap the
 * store's data flow: some pass it to MappedFlow with a selector number, and others collect it into
 * a per-key collector class that turns each Preferences snapshot into one value. Every member
 * reads or writes the same store that the dataStore delegate supplies.
 */
package com.minetec.unrealnotepad.helpers.others

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

object PrefManager {

    /**
     * The name "pref_" fixes the file on disk, so renaming it starts every user with empty
     * preferences; the delegate keeps one DataStore per process, as DataStore allows only one
     * active instance per file, so this shares the delegate of helpers.PrefManager.
     */
    val Context.dataStore: DataStore<Preferences> by com.minetec.unrealnotepad.helpers.PrefManager.dataStoreDelegate

    /**
     * The string given to each key is the name stored on disk, so renaming one drops the saved
     * value, and a key must keep the type it was first written with.
     */
    val notesSortingKey = intPreferencesKey("notesSorting")

    val driveFolderIdKey = stringPreferencesKey("driveFolderId")

    val notesPassCodeKey = stringPreferencesKey("notesPassCode")
    val useFingerPrintKey = booleanPreferencesKey("useFingerPrint")

    val securityQuestionKey = stringPreferencesKey("securityQuestion")
    val securityAnswerKey = stringPreferencesKey("securityAnswer")

    val appLanguageKey = intPreferencesKey("app_language")

    val fontChosenKey = intPreferencesKey("font_chosen")
    val notesLayoutKey = intPreferencesKey("notes_layout")
    val folderLayoutKey = intPreferencesKey("folder_layout")

    val uniqueIdKey = stringPreferencesKey("uniqueId")

    val foldersSortingKey = intPreferencesKey("foldersSorting")

    val recentSearchesKey = stringSetPreferencesKey("recent_searches")

    /**
     * Stored as a Long, so any time value fits without being cut down to Int.
     */
    val binDateKey = longPreferencesKey("bin_date")

    val modePrefKey = intPreferencesKey("mode_pref")

    val versionCodeKey = intPreferencesKey("version_code")

    val showNoteBodyKey = booleanPreferencesKey("showNoteBody")

    val showCalendarKey = booleanPreferencesKey("showCalendar")
    val showDateTimeInsideNoteKey = booleanPreferencesKey("showDateTimeInsideNote")

    // The signed-in account's name and type
    val driveInfoKey = stringSetPreferencesKey("drive_info")

    val launchInFoldersKey = booleanPreferencesKey("launchInFolders")
    val dropDownFolderIdKey = intPreferencesKey("dropDownFolderId")

    // The second argument selects which preference value the flow maps to
    fun getNotesSorting(context: Context): Flow<Int> = MappedFlow(context.dataStore.data, 1)
    /**
     * Like the other MappedFlow getters, this is cold: nothing is read until it is collected, and
     * each collector subscribes to the store on its own.
     */
    fun getNotesPasscode(context: Context): Flow<String> = MappedFlow(context.dataStore.data, 7)

    fun getLayout(context: Context): Flow<Int> = MappedFlow(context.dataStore.data, 9)

    fun getMode(context: Context): Flow<Int> = MappedFlow(context.dataStore.data, 11)
    fun getDriveInfo(context: Context): Flow<Set<String>> = MappedFlow(context.dataStore.data, 12)

    fun getShowNoteBody(context: Context): Flow<Boolean> = MappedFlow(context.dataStore.data, 18)

    // Language index and unique id are read outside the numbered preferences
    fun getPreferenceFlow2(context: Context): Flow<Int> = flow { context.dataStore.data.collect(LanguageIntCollector(this)) }

    /**
     * first() cancels the flow after its first value, so this suspends until the store has been
     * read and then returns only the value at that moment; later changes need another call.
     */
    suspend fun getUniqueId(context: Context): String = flow { context.dataStore.data.collect(UniqueIdCollector(this)) }.first()

    /**
     * edit suspends until the change is written; two setters called back to back are two separate
     * transactions, not one atomic update.
     */
    suspend fun setUserFingerPrint(context: Context, value: Boolean) {
        context.dataStore.edit {
            it[useFingerPrintKey] = value
        }
    }

    suspend fun setNotesPasscode(context: Context, value: String) {
        context.dataStore.edit {
            it[notesPassCodeKey] = value
        }
    }

    suspend fun setSecurityQuestion(context: Context, value: String) {
        context.dataStore.edit {
            it[securityQuestionKey] = value
        }
    }

    suspend fun setSecurityAnswer(context: Context, value: String) {
        context.dataStore.edit {
            it[securityAnswerKey] = value
        }
    }

    suspend fun setLanguageInt(context: Context, value: Int) {
        context.dataStore.edit {
            it[appLanguageKey] = value
        }
    }

    suspend fun setFontChosen(context: Context, value: Int) {
        context.dataStore.edit {
            it[fontChosenKey] = value
        }
    }

    suspend fun setLayout(context: Context, value: Int) {
        context.dataStore.edit {
            it[notesLayoutKey] = value
        }
    }

    suspend fun setFolderLayout(context: Context, value: Int) {
        context.dataStore.edit {
            it[folderLayoutKey] = value
        }
    }

    suspend fun setUniqueId(context: Context, value: String) {
        context.dataStore.edit {
            it[uniqueIdKey] = value
        }
    }

    suspend fun setNotesSorting(context: Context, value: Int) {
        context.dataStore.edit {
            it[notesSortingKey] = value
        }
    }

    suspend fun setFolderSorting(context: Context, value: Int) {
        context.dataStore.edit {
            it[foldersSortingKey] = value
        }
    }

    /**
     * Replaces the whole stored set, so callers must pass every search they want kept, not just
     * the new one.
     */
    suspend fun setRecentSearches(context: Context, searches: Set<String>) {
        context.dataStore.edit {
            it[recentSearchesKey] = searches
        }
    }

    /**
     * Overwrites the previous value; no earlier value is kept.
     */
    suspend fun setBinDate(context: Context, value: Long) {
        context.dataStore.edit {
            it[binDateKey] = value
        }
    }

    suspend fun setMode(context: Context, value: Int) {
        context.dataStore.edit {
            it[modePrefKey] = value
        }
    }

    suspend fun setVersionCode(context: Context, value: Int) {
        context.dataStore.edit {
            it[versionCodeKey] = value
        }
    }

    /**
     * Despite its name, this only writes the flag; getShowNoteBody reads it back.
     */
    suspend fun showNoteBody(context: Context, value: Boolean) {
        context.dataStore.edit {
            it[showNoteBodyKey] = value
        }
    }

    suspend fun showCalendar(context: Context, value: Boolean) {
        context.dataStore.edit {
            it[showCalendarKey] = value
        }
    }

    suspend fun showDateTime(context: Context, value: Boolean) {
        context.dataStore.edit {
            it[showDateTimeInsideNoteKey] = value
        }
    }

    suspend fun setLaunchInFolders(context: Context, launch: Boolean) {
        context.dataStore.edit {
            it[launchInFoldersKey] = launch
        }
    }

    /**
     * Replaces the stored set; because it is a Set, two equal strings are stored as one.
     */
    suspend fun setDriveInfo(context: Context, value: Set<String>) {
        context.dataStore.edit {
            it[driveInfoKey] = value
        }
    }

    suspend fun setDropDownFolderId(context: Context, value: Int) {
        context.dataStore.edit {
            it[dropDownFolderIdKey] = value
        }
    }

    /**
     * Emits again on every change to the store, not only when this key changes, unless
     * DriveFolderIdMapper filters repeats.
     */
    fun getDriveFolderId(context: Context): Flow<String> = flow { context.dataStore.data.collect(DriveFolderIdMapper(this)) }

    suspend fun setDriveFolderId(context: Context, value: String) {
        context.dataStore.edit {
            it[driveFolderIdKey] = value
        }
    }
}
