/*
 * Runs the Google Drive screens end to end under Robolectric against a local Drive server started
 * before each test; its URL reaches the app through the drive.root_url system property. A test
 * signs in through DriveSignInActivity, whose result comes from StandInSignInActivity, then opens
 * GoogleDriveActivity and waits for its connection state to be 2 before clicking buttons and
 * sheets. The app's statics, the AndroidViewModel factory and NetworkWatcher's instance, are
 * cleared before and after each test, and the Google account is signed out first, so no test
 * inherits another test's objects or account. Network availability is reported by firing the
 * registered ConnectivityManager callbacks by hand.
 */
package com.minetec.unrealnotepad.drive

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.StandInSignInActivity
import com.google.api.services.drive.standin.DriveStandInServer
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.DriveSignInActivity
import com.minetec.unrealnotepad.activity.GoogleDriveActivity
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.helpers.others.NetworkWatcher
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.note
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork

/** Settings → Google Drive: sign in, back up, restore, delete and sign out, against the Drive stand-in in stubs/. */
@RunWith(RobolectricTestRunner::class)
class DriveBackupsTest {
    @get:Rule
    val db = DatabaseTestRule()
    /**
     * Assigned in startDrive before every test and stopped in stopDrive.
     */
    private lateinit var drive: DriveStandInServer

    /** One app per process on Android: forget an app that a test left in statics. */
    private fun forgetApp() {
        // Reflection sets both private static fields to null, so the objects they held, built for
        // an earlier test's application, aren't reused.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        NetworkWatcher::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Before
    fun startDrive() {
        drive = DriveStandInServer.start()
        // Points the app's Drive requests at the server just started; stopDrive clears it again.
        System.setProperty("drive.root_url", drive.rootUrl())
        forgetApp()
        // Signing out first means each test starts with no signed-in account.
        GoogleSignIn.getClient(db.app, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
    }

    @After
    fun stopDrive() {
        System.clearProperty("drive.root_url")
        drive.stop()
        forgetApp()
    }

    private fun until(check: () -> Boolean) {
        // 1000 rounds allow up to 50 s of looper clock for the HTTP round trips to the server.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition never met")
    }

    /** The device reports a network, as ConnectivityManager does. */
    private fun online() {
        val manager = db.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Waits until at least three network callbacks are registered, then reports network 1 as
        // available to every one of them.
        until { shadowOf(manager).networkCallbacks.size >= 3 }
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
    }

    /** Signs in on the sign-in screen (Google's chooser is the stand-in) and returns the screen it opens. */
    private fun signIn(): String {
        val signIn = Robolectric.buildActivity(DriveSignInActivity::class.java).setup().get()
        online()
        // Waits for the button to become enabled once the network is reported.
        until { signIn.binding.btnSignin.isEnabled }
        signIn.binding.btnSignin.performClick()
        val request = shadowOf(signIn).nextStartedActivityForResult
        // Drains the plain started activity as well, so the loop below only sees what is opened
        // after the result arrives.
        shadowOf(signIn).nextStartedActivity
        // The chooser is built from the exact request intent, and the result it sets is fed back
        // to the sign-in screen as the activity result.
        val chooser = Robolectric.buildActivity(StandInSignInActivity::class.java, request.intent).create().get()
        shadowOf(signIn).receiveResult(request.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        var opened: String? = null
        // Polls for the next activity the sign-in screen starts; that class name is what signIn
        // returns.
        until { opened = shadowOf(signIn).nextStartedActivity?.component?.className; opened != null }
        // The message is the opened class name, which is shown if the sign-in screen hasn't
        // finished.
        assertTrue(opened, signIn.isFinishing)
        return opened!!
    }

    private fun openDrive(): GoogleDriveActivity {
        signIn()
        val screen = Robolectric.buildActivity(GoogleDriveActivity::class.java).setup().get()
        // Reports the network again once the Drive screen is up, then waits for connectionState to
        // hold 2.
        online()
        until { screen.viewModel.connectionState.value == 2 }
        return screen
    }

    private fun GoogleDriveActivity.sheet(tag: String): View {
        until { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    /** The app button's backup sheet, as the user makes a backup (with a password if one is given); the list then shows it. */
    private fun GoogleDriveActivity.backUp(name: String, password: String = "") {
        findViewById<View>(R.id.appButton).performClick()
        val sheet = sheet("Backup")
        sheet.findViewById<EditText>(R.id.backupInput).setText(name)
        if (password.isNotEmpty()) {
            // On this sheet the password is switched on through a_selectAllButton.
            sheet.findViewById<View>(R.id.a_selectAllButton).performClick()
            sheet.findViewById<EditText>(R.id.backupterm).setText(password)
        }
        sheet.findViewById<View>(R.id.backupterm_contain).performClick()
        // Drive items carry the .zip suffix, so a backup named "Monday" appears as "Monday.zip".
        until { adapter.items.any { it.name == "$name.zip" } }
    }

    /** The rows of the Drive list, laid out as on screen. */
    private fun GoogleDriveActivity.rows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.driveRv)
        // Laying the list out at 1080 by 4000 px binds every row so its child views can be read
        // and clicked.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return List(list.childCount) { list.getChildAt(it) }
    }

    /**
     * Reads the titles through the DAO of the current database instance.
     */
    private fun titles() = runBlocking { NotesDatabase.getDatabase(db.app).noteDao().getAllNotes().map { it.title } }

    @Test
    fun signInCreatesTheBackupFolderAndOpensTheDriveScreen() {
        assertEquals(GoogleDriveActivity::class.java.name, signIn())
        // Sign-in stores a Drive folder id that must not be blank, read as the first value of
        // PrefManager's flow.
        assertTrue(runBlocking { PrefManager.getDriveFolderId(db.app).first() }.isNotBlank())
    }

    @Test
    fun backupsAreUploadedAndListedWithDatesAndTheLockMark() {
        val screen = openDrive()
        runBlocking { NotesDatabase.getDatabase(db.app).noteDao().insertNote(note("on drive")) }
        screen.backUp("Monday")
        screen.backUp("Tuesday", "secret")
        // Rows are keyed by their title text, so both backups must be bound at once.
        val rows = screen.rows().associateBy { it.findViewById<TextView>(R.id.text_view_detailed_title).text.toString() }
        assertEquals(mapOf("Monday.zip" to View.INVISIBLE, "Tuesday.zip" to View.VISIBLE),
            rows.mapValues { it.value.findViewById<View>(R.id.image_view_detailed_picture).visibility })
        rows.values.forEach { row ->
            val date = row.findViewById<TextView>(R.id.text_view_detailed_time).text.toString()
            assertTrue(date, date.matches(Regex("\\w+ \\d+, \\d{4}  •  \\d\\d:\\d\\d \\w+")))
        }
    }

    @Test
    fun passwordBackupIsRefusedWithAWrongPasswordAndRestoredWithTheRightOne() {
        val screen = openDrive()
        val noteDao = NotesDatabase.getDatabase(db.app).noteDao()
        val id = runBlocking { noteDao.insertNote(note("kept")) }
        screen.backUp("Tuesday", "secret")
        // After the backup, the backed-up note is deleted and another one is added, so only a
        // restore can bring "kept" back.
        runBlocking { noteDao.deleteNote(id); noteDao.insertNote(note("written later")) }

        // the backup's row opens the restore sheet, which downloads it and restores it with the password typed
        screen.rows().single().performClick()
        val sheet = screen.sheet("Restore")
        val form = sheet.findViewById<View>(R.id.uiParent)
        val password = sheet.findViewById<EditText>(R.id.backupPassword)
        assertEquals(View.VISIBLE, password.visibility)
        password.setText("wrong")
        sheet.findViewById<View>(R.id.buttonHolder).performClick()
        // A refused password brings the uiParent form back; the notes stay unchanged and the
        // backup stays listed.
        until { form.visibility == View.VISIBLE }
        assertEquals(listOf("written later"), titles())
        assertEquals(listOf("Tuesday.zip"), screen.viewModel.backupsLiveData.value!!.map { it.name })

        password.setText("secret")
        sheet.findViewById<View>(R.id.buttonHolder).performClick()
        // The sheet is removed only once the restore has gone through.
        until { screen.supportFragmentManager.findFragmentByTag("Restore") == null }
        assertEquals(listOf("kept"), titles())
    }

    @Test
    fun selectedDriveBackupIsDeleted() {
        val screen = openDrive()
        screen.backUp("EN-delete")
        // Selects every listed backup by calling onSelectionChanged directly instead of
        // long-clicking a row.
        screen.onSelectionChanged(screen.viewModel.backupsLiveData.value!!)
        screen.findViewById<View>(R.id.deleteBackups).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The list is empty once the delete on Drive has completed and the list has been reloaded.
        until { screen.viewModel.backupsLiveData.value!!.isEmpty() }
    }

    @Test
    fun signOutForgetsTheAccountAndClosesTheDriveScreen() {
        val screen = openDrive()
        screen.findViewById<View>(R.id.driveAccount).performClick()
        // The signOut button sits in the dialog that the account view opens.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.signOut).performClick()
        until { screen.isFinishing }
        // After signing out, GoogleSignIn has no last signed-in account for the app.
        assertNull(GoogleSignIn.getLastSignedInAccount(db.app))
    }
}
