/*
 * Checks that settings written through both PrefManager objects land in the one DataStore and are
 * read back by their getters and by PreferenceFlow. read() collects the first value of every
 * reader into a list in a fixed order, and each test compares that list position by position:
 * defaults in one test, written values in the other. A new setting therefore needs an entry at the
 * same position in read() and in both expected lists.
 */
package com.minetec.unrealnotepad.helpers

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.minetec.unrealnotepad.helpers.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.others.PreferenceFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.minetec.unrealnotepad.helpers.others.PrefManager as Prefs

/** Settings the screens use, written and read back through both PrefManagers on the one "pref_" file. */
@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    /**
     * The application context; its dataStore, from helpers.PrefManager, backs both the raw readers
     * and the writers.
     */
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val data get() = ctx.dataStore.data

    @Before
    fun clearStore() = runBlocking { ctx.dataStore.edit { it.clear() }; Unit }

    private fun read(): List<Any?> = runBlocking {
        // Each entry takes only the first emission. The PreferenceFlow(data, 3) value is turned
        // into an Int, so list equality with the expected Int holds whatever numeric type the flow
        // emits.
        listOf(
            Prefs.getNotesSorting(ctx).first(), PrefManager.getFavNotesSorting(ctx).first(),
            PrefManager.getArchiveNotesSorting(ctx).first(), PrefManager.getTrashNotesSorting(ctx).first(),
            PrefManager.getReminderNotesSorting(ctx).first(), PrefManager.getFolderNotesSorting(ctx).first(),
            PreferenceFlow(data, 5).first(), Prefs.getLayout(ctx).first(), PreferenceFlow(data, 4).first(),
            PrefManager.getViewType(ctx).first(), PreferenceFlow(data, 10).first(), Prefs.getMode(ctx).first(),
            PrefManager.getMode(ctx).first(), PreferenceFlow(data, preferenceInt = 8).first(),
            PreferenceFlow(data, preferenceInt = 16).first(), Prefs.getShowNoteBody(ctx).first(),
            PreferenceFlow(data, 17).first(), PrefManager.getNotesPasscode(ctx).first(),
            Prefs.getNotesPasscode(ctx).first(), SecurityQuestionFlow(data).first(), SecurityAnswerFlow(data).first(),
            PrefManager.getUserFingerPrint(ctx).first(), Prefs.getPreferenceFlow2(context = ctx).first(),
            PreferenceFlow(data, 13).first(), PrefManager.getDriveFolderId(ctx).first(),
            PrefManager.getTextSize(ctx).first(), (PreferenceFlow(data, 3).first() as Number).toInt(),
            PreferenceFlow(data, 6).first(), Prefs.getUniqueId(ctx),
        )
    }

    @Test
    fun collectorDefaultsWhenNothingIsStored() {
        // With an empty store, each reader returns its default, including empty strings for the
        // passcode, question and answer, and an empty recent-search set.
        assertEquals(
            listOf(3, 1, 1, 1, 1, 1, 2, 1, 1, true, 0, 0, false, false, true, true, true, "", "", "", "", false, 0,
                emptySet<String>(), "", 2, -1, 0, ""),
            read()
        )
    }

    @Test
    fun eachSettingIsWrittenAndReadBack() {
        runBlocking {
            Prefs.setNotesSorting(ctx, 2)
            PrefManager.setFavNotesSorting(ctx, 3)
            PrefManager.setArchiveNotesSorting(ctx, 2)
            PrefManager.setTrashNotesSorting(ctx, 3)
            PrefManager.setReminderNotesSorting(ctx, 2)
            PrefManager.setFolderNotesSorting(ctx, 3)
            Prefs.setFolderSorting(ctx, 1)
            Prefs.setLayout(ctx, 2)
            Prefs.setFolderLayout(ctx, 0)
            // setViewTypePreference writes into the MutablePreferences of an edit block rather
            // than taking a Context.
            ctx.dataStore.edit { PrefManager.setViewTypePreference(it, false) }
            Prefs.setMode(ctx, 2)
            PrefManager.setMode(ctx, true)
            Prefs.setLaunchInFolders(context = ctx, launch = true)
            Prefs.showCalendar(ctx, false)
            Prefs.showNoteBody(ctx, false)
            Prefs.showDateTime(ctx, false)
            PrefManager.setNotesPasscode(ctx, "1234")
            PrefManager.setSecurityQuestion(ctx, "Pet name")
            PrefManager.setSecurityAnswer(ctx, "Rex")
            PrefManager.setUserFingerPrint(ctx, true)
            Prefs.setLanguageInt(ctx, 5)
            Prefs.setRecentSearches(ctx, setOf("milk", "eggs"))
            PrefManager.setDriveFolderId(ctx, "drive-1")
            PrefManager.setTextSize(ctx, 4)
            Prefs.setDropDownFolderId(ctx, 7)
            Prefs.setFontChosen(ctx, 3)
            Prefs.setUniqueId(ctx, "Pixel abc")
        }
        // Each value comes back at the position of its reader, e.g. text size 4 and the security
        // answer "Rex" exactly as written.
        assertEquals(
            listOf(2, 3, 2, 3, 2, 3, 1, 2, 0, false, 2, 2, true, true, false, false, false, "1234", "1234",
                "Pet name", "Rex", true, 5, setOf("milk", "eggs"), "drive-1", 4, 7, 3, "Pixel abc"),
            read()
        )
    }
}
