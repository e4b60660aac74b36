/*
 * Uses the settings hub and the language and font screens by clicking their rows and reading what
 * they start and store. opened clicks a row and takes the next started intent, so each row is
 * checked against only its own intent. The language test adds three folders under their default
 * names, picks one language row and expects the stored index, translated folder names and the
 * locale of the next screen. Another test stores every language index in turn and checks each
 * row's label against the locale a new screen gets. The DataStore is cleared after each test.
 */
package com.minetec.unrealnotepad.activity

import android.content.Intent
import android.view.View
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.RecyclerView
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.others.PreferenceFlow
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.await
import com.minetec.unrealnotepad.viewModel.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings hub and the language and font screens it leads to, used as a user does. */
@RunWith(RobolectricTestRunner::class)
class SettingsHubTest {
    @get:Rule
    val db = DatabaseTestRule()

    /**
     * Reads one stored value by its PreferenceFlow index from the DataStore's first emission.
     */
    private fun pref(index: Int): Any? = runBlocking { PreferenceFlow(db.app.dataStore.data, index).first() }

    @After
    fun clearSettings() = runBlocking { db.app.dataStore.edit { it.clear() }; Unit }

    private fun opened(activity: android.app.Activity, row: Int): Intent? {
        activity.findViewById<View>(row).performClick()
        // nextStartedActivity removes the intent it returns, so each call sees only what this
        // click started.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun eachRowOpensItsScreen() {
        val hub = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Maps row ids to expected class names; LockNotesActivity is given as a string.
        val screens = mapOf(
            R.id.appearance to AppearanceActivity::class.java.name, R.id.language to AppLanguageActivity::class.java.name,
            R.id.notesSettings to NotesSettingsActivity::class.java.name, R.id.otherSettings to OtherSettingsActivity::class.java.name,
            R.id.lockNotes to "com.minetec.unrealnotepad.activity.LockNotesActivity",
            R.id.cloudsynctools to LocalStorageActivity::class.java.name, R.id.drive to DriveSignInActivity::class.java.name)
        screens.forEach { (row, screen) -> assertEquals(screen, opened(hub, row)?.component?.className) }
        // The rate row must open a market link for this app's package.
        assertEquals("market://details?id=${db.app.packageName}", opened(hub, R.id.rateApp)?.dataString)
    }

    private fun RecyclerView.tapRow(position: Int) {
        // Scrolling while polling brings the row on screen, so a view holder exists for it.
        waitFor { adapter != null && findViewHolderForAdapterPosition(position).also { scrollToPosition(position) } != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun chosenLanguageIsStoredAppliedAndRenamesTheDefaultFolders() {
        // Three folders with the default English names, which the language change must translate.
        runBlocking { listOf("Notes", "Home", "Work").forEach { FoldersRepository(db.app).addFolder(Folders(0, it, modifiedTime = "")) } }
        val screen = Robolectric.buildActivity(AppLanguageActivity::class.java).setup().get()
        // Row 17 of the language list; the test then expects the stored value 17 and the "uk"
        // locale.
        screen.findViewById<RecyclerView>(R.id.list).tapRow(17)
        screen.findViewById<View>(R.id.confirmButton).performClick()
        // Confirming starts MainActivity; once that intent shows up, the store and the renaming
        // have been started.
        waitFor { shadowOf(screen).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertEquals(17, runBlocking { PrefManager.getPreferenceFlow2(db.app).first() })
        // Polls until all three folders are listed; both lists are sorted, so order doesn't
        // matter.
        val names = FoldersRepository(db.app).getFoldersTitle().await { it.size == 3 }.map { it.name }.sorted()
        assertEquals(listOf("Примітки", "Робота", "додому").sorted(), names)
        // the next screen opens in the stored language
        val next = Robolectric.buildActivity(NotesSettingsActivity::class.java).setup().get()
        assertEquals("uk", next.resources.configuration.locales[0].language)
    }

    @Test
    fun eachLanguageRowAppliesTheLanguageItNames() {
        val screen = Robolectric.buildActivity(AppLanguageActivity::class.java).setup().get()
        // The adapter's items are the row labels, and 18 languages are expected.
        val labels = (screen.findViewById<RecyclerView>(R.id.list).adapter as app.home.OptionAdapter).items as Array<*>
        assertEquals(18, labels.size)
        // Collects each index whose label doesn't contain the English display name of the locale
        // that a new screen gets after that index is stored.
        val wrong = labels.indices.filter { index ->
            // the index the row stores, then a screen opened as the app opens them after the restart
            runBlocking { PrefManager.setLanguageInt(db.app, index) }
            // Built but not set up, so only the configuration the activity is created with is
            // read.
            val locale = Robolectric.buildActivity(NotesSettingsActivity::class.java).get().resources.configuration.locales[0]
            !labels[index].toString().contains(locale.getDisplayLanguage(java.util.Locale.ENGLISH))
        }
        // Puts the JVM default locale back to US before the assertion, so later tests start from
        // it whether this one passes or fails.
        java.util.Locale.setDefault(java.util.Locale.US)
        assertEquals(emptyList<Int>(), wrong)
    }

    @Test
    fun chosenFontIsStored() {
        val screen = Robolectric.buildActivity(ChooseFontActivity::class.java).setup().get()
        // Row 3 of the font list; index 6 must then read 3.
        screen.findViewById<RecyclerView>(R.id.list).tapRow(3)
        screen.findViewById<View>(R.id.confirmButton).performClick()
        waitFor { pref(6) == 3 }
    }
}
