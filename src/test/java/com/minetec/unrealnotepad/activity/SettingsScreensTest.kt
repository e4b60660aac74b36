/*
 * Opens each settings screen as a user would and checks both the value written to the shared
 * DataStore and where the app reacts to it. pref reads one stored value by its PreferenceFlow
 * index. launchMain starts MainActivity the way the launcher does, after the androidx startup and
 * Firebase providers are set up. The After hook resets the night mode and clears the DataStore,
 * since both outlive a single test. Tests that launch MainActivity wait for its Home or Folder
 * screen, and where needed its default folders, before they destroy the controller.
 */
package com.minetec.unrealnotepad.activity

import android.content.Intent
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.preferences.core.edit
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.provider.FirebaseInitProvider
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.NetworkWatcher
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.others.PreferenceFlow
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.viewModel.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/** Each settings job from the screen where the user changes it: the stored preference and its effect. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    // MainActivity fills the notes database: a fresh file per test, closed afterwards
    @get:Rule
    val db = DatabaseTestRule()

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun pref(index: Int): Any? = runBlocking { PreferenceFlow(app.dataStore.data, index).first() }

    /**
     * setup() takes the activity through create, start and resume.
     */
    private fun <T : android.app.Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get()

    /** StartAppTest's launch steps: the manifest's providers, then the launcher activity. */
    private fun launchMain(): org.robolectric.android.controller.ActivityController<MainActivity> {
        // The providers are set up before the activity, in the order of a real start.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.minetec.unrealnotepad.androidx-startup")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.minetec.unrealnotepad.firebaseinitprovider")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single fails unless exactly one activity answers the launcher intent; its class name is
        // put into the intent.
        val info = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        return Robolectric.buildActivity(MainActivity::class.java, launcher.setClassName(app, info.name)).setup()
    }

    @Test
    fun themeRowsStoreTheModeAndApplyItAtOnce() {
        val activity = open(AppearanceActivity::class.java)
        // The third card must store mode 2 and switch to MODE_NIGHT_YES at once.
        activity.findViewById<View>(R.id.radioThirdCard).performClick()
        waitFor { pref(10) == 2 && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        activity.finish()
        // the next start begins in the system's mode, as a new process does, and takes the stored one again
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // The stored mode must be applied during launch, before any waiting.
        val controller = launchMain()
        assertTrue(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
        // Waiting for Home to show lets start-up work finish before the controller is destroyed.
        waitFor { controller.get().supportFragmentManager.findFragmentByTag("Home")?.isVisible == true }
        // Destroying the controller ends the started MainActivity before the next test runs.
        controller.pause().stop().destroy()
    }

    @Test
    fun appearanceShowsTheFontsRowFromTheFontProviderAndItOpensTheFontListOnline() {
        // Robolectric installs the app unsigned; a device installs it signed, here with the certificate the font request lists
        val cert = android.util.Base64.decode(app.resources.getStringArray(R.array.font_provider_certs)[0], android.util.Base64.DEFAULT)
        // The package's signatures are replaced so they match the certificate listed for the font
        // request.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(android.content.pm.Signature(cert))
        // the network watcher is one a process: forget an earlier test's, which watches that test's app
        NetworkWatcher::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val activity = open(AppearanceActivity::class.java)
        val fonts = activity.findViewById<View>(R.id.fontsParent)
        // The fonts row starts hidden and must become visible.
        waitFor { fonts.visibility == View.VISIBLE }
        val manager = app.getSystemService(android.net.ConnectivityManager::class.java)
        // Waits until at least three network callbacks are registered, so the announcement below
        // reaches each of them.
        waitFor { shadowOf(manager).networkCallbacks.size >= 3 }
        // Every registered callback is told a network is available, with a network made by
        // ShadowNetwork.
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        // The click is tried only after the view model's fingerprintEnabled flag turns true.
        waitFor { activity.viewModel.fingerprintEnabled }
        fonts.performClick()
        assertEquals(ChooseFontActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    /** MainActivity writes its default folders in the background: let that work end before the database closes. */
    private fun waitForDefaultFolders() = waitFor {
        // Counts rows in folder_database through the shared NotesDatabase instance; three or more
        // means the defaults are written.
        com.minetec.unrealnotepad.database.NotesDatabase.getDatabase(app).openHelper.readableDatabase
            .query("SELECT COUNT(*) FROM folder_database").use { it.moveToFirst(); it.getInt(0) } >= 3
    }

    @org.junit.After
    fun followTheSystemAgain() {
        // The night mode and the DataStore are process-wide: the next test starts from the defaults again
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        runBlocking { app.dataStore.edit { it.clear() } }
    }

    @Test
    fun textSizeRowOpensTheScreenWhoseApplyStoresAMovedStepAndRestartsToMain() {
        // The hub's textSize row starts the screen, and that intent builds it so it gets whatever
        // the row sends.
        val hub = open(SettingsActivity::class.java)
        hub.findViewById<View>(R.id.textSize).performClick()
        val activity = Robolectric.buildActivity(TextSizeActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        val apply = activity.findViewById<View>(R.id.textSizeApplySettings)
        // The seek bar starts at step 2 with apply disabled, since nothing has changed yet.
        waitFor { activity.findViewById<SeekBar>(R.id.textSizeSeekBar).progress == 2 && !apply.isEnabled }
        activity.findViewById<SeekBar>(R.id.textSizeSeekBar).progress = 4
        // Moving to step 4 must enable apply.
        assertTrue(apply.isEnabled)
        apply.performClick()
        // Step 4 must be stored, read through the helpers PrefManager's getTextSize.
        waitFor { runBlocking { com.minetec.unrealnotepad.helpers.PrefManager.getTextSize(app).first() } == 4 }
        // Apply then starts MainActivity.
        waitFor { shadowOf(activity).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        // a note list opened afterwards takes the step's size
        val archive = open(ArchiveActivity::class.java)
        // Reads the theme's textSize attribute in pixels, 0 if unset, and recycles the TypedArray.
        val size = archive.theme.obtainStyledAttributes(intArrayOf(android.R.attr.textSize)).run { getDimension(0, 0f).also { recycle() } }
        // Step 4 must give 22.2sp at this display's density.
        assertEquals(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 22.2f, archive.resources.displayMetrics), size, 0.01f)
        val list = archive.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.archiveRecyclerview)
        // Waits for the list to get its items, so the screen's load ends within the test.
        waitFor { (list.adapter as? app.home.NoteListAdapter)?.items != null }
    }

    @Test
    fun notesSettingsSwitchesStoreBodyAndDateTime() {
        val activity = open(NotesSettingsActivity::class.java)
        val body = activity.findViewById<SwitchMaterial>(R.id.toggleSecond)
        val date = activity.findViewById<SwitchMaterial>(R.id.toggleFirst)
        // Reads the current values; a missing or non-Boolean value fails the cast.
        val (bodyWas, dateWas) = pref(18) as Boolean to pref(17) as Boolean
        body.performClick()
        // Each switch click must store the opposite of the value read before it.
        waitFor { pref(18) == !bodyWas }
        date.performClick()
        waitFor { pref(17) == !dateWas }
    }

    @Test
    fun otherSettingsHideTheCalendarTabAndLaunchInFoldersAtTheNextStart() {
        val activity = open(OtherSettingsActivity::class.java)
        val calendar = activity.findViewById<SwitchMaterial>(R.id.showCalendarSwitch)
        val folders = activity.findViewById<SwitchMaterial>(R.id.launchInFoldersSwitch)
        // Waits until the switch shows the stored calendar value before deciding whether to click.
        waitFor { calendar.isChecked == pref(16) }
        // Clicks only where needed, so the end state is calendar off and folders on, whatever the
        // start.
        if (calendar.isChecked) calendar.performClick()
        if (!folders.isChecked) folders.performClick()
        waitFor { pref(16) == false && pref(8) == true }

        // A new MainActivity must read both values at its start.
        val controller = launchMain()
        val main = controller.get()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The timeline tab must be hidden and the Folder fragment shown in place of Home.
        waitFor { !nav.menu.findItem(R.id.timelineMenu).isVisible }
        waitFor { main.supportFragmentManager.findFragmentByTag("Folder")?.isVisible == true }
        assertFalse(nav.menu.findItem(R.id.timelineMenu).isVisible)
        assertTrue(main.supportFragmentManager.findFragmentByTag("Folder")!!.isVisible)
        // Lets the background folder write finish before the controller and database close.
        waitForDefaultFolders()
        controller.pause().stop().destroy()
    }
}
