/*
 * Exercises LocalStorageActivity through its views under Robolectric. Tapping the app button opens
 * the "Backup" sheet, tapping a row opens "Restore", and a long click followed by the delete
 * button removes the selected backups. Each step clicks a view, then until pumps the main looper
 * until the expected fragment, list row or dialog appears. The checks read the adapter's items,
 * the zip files in the backups directory and the notes table, so both the screen and the stored
 * results are verified.
 */
package com.minetec.unrealnotepad.backup

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.LocalStorageActivity
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.viewModel.BackupViewModel
import java.io.File
import java.time.Duration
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
import org.robolectric.shadows.ShadowDialog

/** The local backups screen as Settings opens it: create (plain and with a password), restore, delete. */
@RunWith(RobolectricTestRunner::class)
class LocalStorageActivityTest {
    @get:Rule
    val db = DatabaseTestRule()

    /** Runs the main looper and its clock (the backup's one-second dismiss, the list's 200 ms reload) until check holds. */
    private fun until(check: () -> Boolean) {
        // Fails with an AssertionError after 600 rounds, which is about 30 s of looper clock and 6
        // s of wall time.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition never met")
    }

    private fun open(): LocalStorageActivity = Robolectric.buildActivity(
        LocalStorageActivity::class.java, Intent().setClassName(db.app, LocalStorageActivity::class.java.name)
    ).setup().get()

    private val LocalStorageActivity.list get() = findViewById<RecyclerView>(R.id.driveRestoreRecyclerview)

    /** The backup rows of the list (its first row is the screen's text row), laid out for clicks. */
    private fun LocalStorageActivity.names(): List<String> {
        // A layout pass at 1080 by 4000 px binds the rows, so their child views exist for row() to
        // find and click.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Names come from the adapter's items rather than from the bound views.
        return (list.adapter as app.home.BackupListAdapter).items.drop(1).map { it.name }
    }

    private fun LocalStorageActivity.row(name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.text_view_detailed_title)?.text == name }

    /**
     * The cast fails if the tag belongs to a fragment that isn't a dialog, and requireView throws
     * before the view exists, so callers wait for the view first.
     */
    private fun LocalStorageActivity.sheet(tag: String) = (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

    private fun titles(): List<String> =
        NotesDatabase.getDatabase(db.app).openHelper.readableDatabase.query("SELECT title FROM notes_database").use { c ->
            List(c.count) { c.moveToNext(); c.getString(0) }
        }

    private fun LocalStorageActivity.createBackup(name: String, password: String?) {
        findViewById<View>(R.id.appButton).performClick()
        // The sheet's view exists only after the fragment transaction has run on the looper.
        until { supportFragmentManager.findFragmentByTag("Backup")?.view != null }
        val sheet = sheet("Backup")
        sheet.findViewById<EditText>(R.id.backupInput).setText(name)
        // null skips the password switch entirely and leaves the backup unencrypted.
        if (password != null) {
            sheet.findViewById<View>(R.id.set_password).performClick()
            sheet.findViewById<EditText>(R.id.backupterm).setText(password)
        }
        // Clicking backupterm_contain starts the backup, and the wait then lasts until the new
        // name reaches the adapter.
        sheet.findViewById<View>(R.id.backupterm_contain).performClick()
        until { name in names() }
    }

    @Test
    fun backupsAreCreatedWithAndWithoutPasswordAndListed() {
        runBlocking { NotesDatabase.getDatabase(db.app).noteDao().insertNote(note("first")) }
        val activity = open()
        activity.createBackup("plain", null)
        activity.createBackup("locked", "secret")
        // Compared as sets, because the order of the list isn't asserted.
        assertEquals(setOf("plain", "locked"), activity.names().toSet())
        // the date and, for the encrypted one, the lock mark
        for ((name, mark) in listOf("plain" to View.INVISIBLE, "locked" to View.VISIBLE)) {
            assertTrue(activity.row(name).findViewById<TextView>(R.id.text_view_detailed_time).text.matches(Regex("\\w+ \\d+, \\d{4} .*")))
            // The lock image is INVISIBLE for the plain backup and VISIBLE for the encrypted one.
            assertEquals(mark, activity.row(name).findViewById<View>(R.id.image_view_detailed_picture).visibility)
        }
        // Opens each file with zip4j to read its encryption flag from disk; the file names are the
        // backup names plus ".zip".
        val zips = AppDirectories(db.app).backupsDir.listFiles()!!.associate { it.name to net.lingala.zip4j.ZipFile(it).isEncrypted }
        assertEquals(mapOf("plain.zip" to false, "locked.zip" to true), zips)
    }

    @Test
    fun restoreAsksThePasswordRefusesAWrongOneAndBringsTheNotesBack() {
        val dao = NotesDatabase.getDatabase(db.app).noteDao()
        val kept = runBlocking { dao.insertNote(note("kept")) }
        val activity = open()
        activity.createBackup("full", "pw")
        // After the backup, the backed-up note is deleted and a new one is added, so only a
        // restore can bring "kept" back.
        runBlocking { dao.deleteNote(kept); dao.insertNote(note("written later")) }

        activity.row("full").performClick()
        until { activity.supportFragmentManager.findFragmentByTag("Restore")?.view != null }
        val sheet = activity.sheet("Restore")
        val password = sheet.findViewById<EditText>(R.id.backupPassword)
        // The password field shows because the chosen backup is encrypted.
        assertEquals(View.VISIBLE, password.visibility)
        password.setText("nope")
        sheet.findViewById<View>(R.id.buttonHolder).performClick()
        // refused: the form comes back, nothing changed
        until { sheet.findViewById<View>(R.id.uiParent).visibility == View.VISIBLE && activity.supportFragmentManager.findFragmentByTag("Restore") != null }
        assertEquals(listOf("written later"), titles())

        password.setText("pw")
        sheet.findViewById<View>(R.id.buttonHolder).performClick()
        // The sheet leaves the fragment manager only when the restore goes through.
        until { activity.supportFragmentManager.findFragmentByTag("Restore") == null }
        assertEquals(listOf("kept"), titles())
        // then the app asks to be restarted
        until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.confirmTitle)?.text == activity.getString(R.string.restart_app) }
    }

    @Test
    fun selectedBackupsAreDeleted() {
        val activity = open()
        activity.createBackup("old", null)
        activity.createBackup("new", null)
        // A long click selects the row, which shows the delete button.
        activity.row("old").performLongClick()
        val delete = activity.findViewById<View>(R.id.deleteBackups)
        assertEquals(View.VISIBLE, delete.visibility)
        delete.performClick()
        // confirmYes in the latest dialog accepts the deletion.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmYes).performClick()
        until { activity.names() == listOf("new") }
        assertFalse(File(AppDirectories(db.app).backupsDir, "old.zip").exists())
        assertTrue(File(AppDirectories(db.app).backupsDir, "new.zip").exists())
        // Once the selection is deleted, the button is hidden again.
        assertEquals(View.GONE, delete.visibility)
    }
}
