/*
 * Keeps app settings in one Preferences DataStore, reached through a Context extension. Each
 * setter runs its own single-key edit. Each getter hands the store's data flow to a mapping, so
 * collectors get a value on the first read and again after later writes. Where a mapping is shown,
 * a key that was never written yields a fixed default (false, 1 or an empty string), so nothing
 * has to be set before it is read. Setters and getters share state only through the stored file
 * and the key names declared here.
 */
package com.minetec.unrealnotepad.helpers

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * An object keeps the delegate below as a single instance, since DataStore fails when more than
 * one instance is active for the same file in a process.
 */
object PrefManager {
    // for data store
    internal val dataStoreDelegate = preferencesDataStore(name = "pref_")
    /**
     * Because this extension is declared inside the object, it is visible only in PrefManager or
     * in a scope such as with(PrefManager). Every Context resolves through the shared delegate to
     * the same store.
     */
    val Context.dataStore: DataStore<Preferences> by dataStoreDelegate

    // keys
    val modeKey = booleanPreferencesKey("MODE")
    /**
     * Sorting orders are stored as Ints per note list. The archive reader sends 1 when its key is
     * unset.
     */
    val textSizeKey = intPreferencesKey("textSizeKey")
    val notesSortingKey = intPreferencesKey("notesSorting")
    val favNotesSortingKey = intPreferencesKey("favNotesSorting")
    val lockNotesSortingKey = intPreferencesKey("lockNotesSorting")
    val archiveNotesSortingKey = intPreferencesKey("archiveNotesSorting")
    val reminderNotesSortingKey = intPreferencesKey("reminderNotesSorting")
    val trashNotesSortingKey = intPreferencesKey("trashNotesSorting")
    val folderNotesSortingKey = intPreferencesKey("folderNotesSorting")
    val driveFolderIdKey = stringPreferencesKey("driveFolderId")

    /**
     * The passcode, security question and answer sit as plain strings in the same file as the
     * other settings.
     */
    val notesPasscodeKey = stringPreferencesKey("notesPassCode")
    val useFingerPrintKey = booleanPreferencesKey("useFingerPrint")
    val securityQuestionKey = stringPreferencesKey("securityQuestion")
    val securityAnswerKey = stringPreferencesKey("securityAnswer")
    val appLanguageKey = intPreferencesKey("app_language")
    val askLangFirstTimeKey = booleanPreferencesKey("askLangFirstTime")
    val checkboxInfoKey = booleanPreferencesKey("checkboxInfo")
    val foldersInfoKey = booleanPreferencesKey("foldersInfo")
    val viewTypeKey = booleanPreferencesKey("viewType")
    val folderViewTypeKey = booleanPreferencesKey("folderViewType")

    /**
     * Each setter opens its own edit transaction, which suspends until the write is persisted. Two
     * setter calls therefore commit two separate writes, and changes that must land together need
     * a single edit block.
     */
    suspend fun setArchiveNotesSorting(context: Context, order: Int) {
        context.dataStore.edit {
            it[archiveNotesSortingKey] = order
        }
    }

    suspend fun setDriveFolderId(context: Context, id: String) {
        context.dataStore.edit {
            it[driveFolderIdKey] = id
        }
    }

    suspend fun setFavNotesSorting(context: Context, order: Int) {
        context.dataStore.edit {
            it[favNotesSortingKey] = order
        }
    }

    suspend fun setFolderNotesSorting(context: Context, order: Int) {
        context.dataStore.edit {
            it[folderNotesSortingKey] = order
        }
    }

    suspend fun setLockNotesSorting(context: Context, order: Int) {
        context.dataStore.edit {
            it[lockNotesSortingKey] = order
        }
    }

    suspend fun setNotesPasscode(context: Context, passcode: String) {
        context.dataStore.edit {
            it[notesPasscodeKey] = passcode
        }
    }

    suspend fun setNotesSorting(context: Context, order: Int) {
        context.dataStore.edit {
            it[notesSortingKey] = order
        }
    }

    suspend fun setReminderNotesSorting(context: Context, order: Int) {
        context.dataStore.edit {
            it[reminderNotesSortingKey] = order
        }
    }

    suspend fun setTextSize(context: Context, size: Int) {
        context.dataStore.edit {
            it[textSizeKey] = size
        }
    }

    suspend fun setMode(context: Context, mode: Boolean) {
        context.dataStore.edit {
            it[modeKey] = mode
        }
    }

    suspend fun setSecurityAnswer(context: Context, answer: String) {
        context.dataStore.edit {
            it[securityAnswerKey] = answer
        }
    }

    suspend fun setSecurityQuestion(context: Context, question: String) {
        context.dataStore.edit {
            it[securityQuestionKey] = question
        }
    }

    suspend fun setTrashNotesSorting(context: Context, order: Int) {
        context.dataStore.edit {
            it[trashNotesSortingKey] = order
        }
    }

    suspend fun setUserFingerPrint(context: Context, state: Boolean) {
        context.dataStore.edit {
            it[useFingerPrintKey] = state
        }
    }

    /**
     * The returned flow is cold: nothing is read until it is collected, and each collection starts
     * its own collection of dataStore.data.
     */
    fun getDriveFolderId(context: Context): Flow<String> = DriveFolderIdFlow(context.dataStore.data)

    /**
     * Example: before any setArchiveNotesSorting call the flow sends 1. After
     * setArchiveNotesSorting(context, 3), the store publishes a new snapshot and collectors
     * receive 3.
     */
    fun getArchiveNotesSorting(context: Context): Flow<Int> = ArchiveNotesSortingFlow(context.dataStore.data)
    /**
     * Each of these passes the store's data flow to its own wrapper type, which supplies the value
     * mapping.
     */
    fun getFavNotesSorting(context: Context): Flow<Int> = FavNotesSortingFlow(context.dataStore.data)
    fun getFolderNotesSorting(context: Context): Flow<Int> = FolderNotesSortingFlow(context.dataStore.data)
    fun getReminderNotesSorting(context: Context): Flow<Int> = ReminderNotesSortingFlow(context.dataStore.data)
    fun getTrashNotesSorting(context: Context): Flow<Int> = TrashNotesSortingFlow(context.dataStore.data)

    // get mode key
    fun getMode(context: Context): Flow<Boolean> = context.dataStore.data.map { it[modeKey] ?: false }

    /**
     * Sends an empty string while no passcode is stored, and the new value after each
     * setNotesPasscode call.
     */
    fun getNotesPasscode(context: Context): Flow<String> = context.dataStore.data.map { it[notesPasscodeKey] ?: "" }

    //get text size key
    fun getTextSize(context: Context): Flow<Int> = TextSizeFlow(context.dataStore.data)

    /**
     * Sends false until setUserFingerPrint stores a state. The setter and this getter share
     * useFingerPrintKey.
     */
    fun getUserFingerPrint(context: Context): Flow<Boolean> = context.dataStore.data.map { it[useFingerPrintKey] ?: false }

    /**
     * Passes the store's data flow to ViewTypeFlow, which supplies the Boolean mapping and any
     * default.
     */
    fun getViewType(context: Context): Flow<Boolean> = ViewTypeFlow(context.dataStore.data)
}
