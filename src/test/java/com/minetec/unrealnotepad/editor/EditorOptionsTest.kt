/*
 * Drives the note options sheet of an editor opened on a note stored beforehand. Each test inserts
 * one note through the DAO, opens it from Home, taps a sheet row by view id and then checks the
 * database, the alarm manager's shadow or the dialog shown. stored() expects exactly one note, so
 * tests that make a second read the DAO directly. Saved fields are written only once back()
 * finishes and pauses the editor, so they are polled with waitFor.
 */
package com.minetec.unrealnotepad.editor

import android.app.AlarmManager
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import app.data.MoveToData
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.features.reminder.ReminderManager
import com.minetec.unrealnotepad.fragment.CreateNoteOptionsFragment
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.fragment.MoveToFolderFragment
import com.minetec.unrealnotepad.fragment.NewReminderFragment
import com.minetec.unrealnotepad.fragment.PassCodeFragment
import com.minetec.unrealnotepad.helpers.PrefManager
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.start.launchApp
import com.minetec.unrealnotepad.viewModel.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog

/** The note's options sheet, opened from the editor's more-options button. */
@RunWith(RobolectricTestRunner::class)
class EditorOptionsTest {
    @get:Rule
    val db = DatabaseTestRule()
    /**
     * A new repository on the rule's app on every read.
     */
    private val repository get() = FoldersRepository(db.app)
    /**
     * single() throws unless exactly one note is stored.
     */
    private fun stored() = runBlocking { repository.notesDao.getAllNotes() }.single()

    @Before
    fun clearSettings() = runBlocking { db.app.dataStore.edit { it.clear() }; ShadowAlarmManager.setCanScheduleExactAlarms(true) }

    /**
     * One editor per test, kept so close can pause, stop and destroy it.
     */
    private var editor: ActivityController<CreateNoteActivity>? = null

    @After
    fun close() { runCatching { editor?.pause()?.stop()?.destroy() } }

    private val MainActivity.home get() = supportFragmentManager.findFragmentByTag("Home") as HomeFragment

    /** Opens the stored note from Home as the user does. */
    private fun openStored(): CreateNoteActivity {
        // Until Home's adapter is ready, the call can throw; runCatching turns that into null so
        // waitFor keeps polling until one item is listed.
        val main = launchApp { runCatching { it.home.adapter.items.size }.getOrNull() == 1 }
        // onNoteClick records the editor's start intent on the shadow, and that intent builds the
        // editor below.
        main.home.onNoteClick(stored())
        editor = Robolectric.buildActivity(CreateNoteActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // Waits for noteLoaded, so option taps act on the loaded note.
        return editor!!.get().also { e -> waitFor { e.viewModel.noteLoaded } }
    }

    /** Taps the editor's note-options button, then the sheet's row. */
    private fun CreateNoteActivity.option(row: Int) {
        // Clicking addBlockBtm shows the options sheet; idling the looper attaches it before it is
        // looked up.
        binding.addBlockBtm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = supportFragmentManager.fragments.filterIsInstance<CreateNoteOptionsFragment>().single()
        // The row is found by view id inside the sheet's dialog, then the looper is idled again so
        // the row's action has run.
        sheet.requireDialog().findViewById<View>(row).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun back() {
        // Back finishes the editor, and the pause that follows saves the note.
        editor!!.get().onBackPressedDispatcher.onBackPressed()
        editor!!.pause()
    }

    @Test
    fun favouritePinAndArchiveAreSaved() {
        runBlocking { repository.notesDao.insertNote(note("Flags")) }
        val e = openStored()
        e.option(R.id.starParent)
        e.option(R.id.pinParent)
        // This row asks for confirmation, and confirming it archives the note.
        e.option(R.id.reminderModeText)
        confirm()
        back()
        // Waits for the archive flag first, so the other two flags are read from the same save.
        waitFor { stored().isArchived }
        assertEquals(listOf(true, true), stored().let { listOf(it.isFavourite, it.pinnedNote) })
    }

    @Test
    fun lockAsksForThePasscodeAndIsSaved() {
        // A passcode is stored first, so locking asks for it before the note is locked.
        runBlocking { PrefManager.setNotesPasscode(db.app, "1234"); repository.notesDao.insertNote(note("Diary")) }
        val e = openStored()
        e.option(R.id.lockParent)
        waitFor { e.supportFragmentManager.fragments.lastOrNull() is PassCodeFragment }
        // Typing starts only after the prompt's view model has loaded the saved passcode.
        val prompt = (e.supportFragmentManager.fragments.last() as PassCodeFragment).also { p -> waitFor { p.viewModel.savedPasscode == "1234" } }
        "1234".forEach {
            // Each digit picks its button by it - '0'; for example '3' - '0' = 3 selects three.
            prompt.binding.run { listOf(zero, one, two, three, four, five, six, seven, eight, nine)[it - '0'] }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        back()
        waitFor { stored().isLocked }
    }

    @Test
    fun deleteTrashesTheNoteAndCancelsItsAlarm() {
        val id = runBlocking {
            // The note carries reminder fields and request code 7, and id is the inserted note's
            // id.
            repository.notesDao.insertNote(note("Ring", reminder = true).copy(noteReminderDate = "20/12/2026", noteReminderTime = "09:00 AM", noteReminderRequestCode = 7))
        }
        val e = openStored()
        // Schedules the alarm one hour ahead (3_600_000 ms) with the same request code 7, so
        // deleting has an alarm to cancel.
        ReminderManager(e).scheduleReminder(7, System.currentTimeMillis() + 3_600_000, id, {}, {})
        val alarms = shadowOf(e.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        assertEquals(1, alarms.scheduledAlarms.size)
        e.option(R.id.deleteText)
        confirm()
        // The editor is already finishing right after the confirmation, before the trash flag
        // reaches the database.
        assertEquals(true, e.isFinishing)
        waitFor { stored().isTrashed }
        // Trashing leaves no scheduled alarm and turns the note's reminder status off.
        assertEquals(0, alarms.scheduledAlarms.size)
        assertEquals(false, stored().noteReminderStatus)
    }

    @Test
    fun reminderSetFromTheOptionsSchedulesTheAlarmAndIsSaved() {
        runBlocking { repository.notesDao.insertNote(note("Call")) }
        val e = openStored()
        e.option(R.id.noteReminderParent)
        val sheet = e.supportFragmentManager.findFragmentByTag("Reminder") as NewReminderFragment
        // The sheet is saved as it opened, without changing any field.
        sheet.binding.saveReminder.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val alarms = shadowOf(e.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        assertEquals(1, alarms.scheduledAlarms.size)
        back()
        waitFor { stored().noteReminderStatus }
    }

    @Test
    fun reminderAsksForTheExactAlarmPermissionWhereAlarmsAreNotAllowed() {
        // With exact alarms refused, the reminder row must not open the Reminder sheet but a
        // confirmation dialog.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        runBlocking { repository.notesDao.insertNote(note("Call")) }
        val e = openStored()
        e.option(R.id.noteReminderParent)
        assertEquals(null, e.supportFragmentManager.findFragmentByTag("Reminder"))
        // Its yes button leads to the system screen for the exact-alarm permission.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmYes).performClick()
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(e).nextStartedActivity.action)
    }

    @Test
    fun moveToFolderIsSaved() {
        runBlocking { repository.notesDao.insertNote(note("Move", folderId = 1)) }
        val e = openStored()
        e.option(R.id.notebookText)
        val sheet = e.supportFragmentManager.findFragmentByTag("Move") as MoveToFolderFragment
        // Calls the sheet's listener directly with folder 3 instead of tapping a list row.
        sheet.listener!!.moveNoteToFolder(MoveToData(3, "Work", "", 0, 0, 0))
        back()
        waitFor { stored().folderId == 3 }
    }

    @Test
    fun duplicateAddsACopyOfTheNote() {
        runBlocking { repository.notesDao.insertNote(note("Twin").copy(body = listOf(NoteBody("R", "", "<p>same</p>", false)))) }
        val e = openStored()
        // This row duplicates the note.
        e.option(R.id.attachImageParent)
        // Read through the DAO, since stored() would throw with two notes.
        waitFor { runBlocking { repository.notesDao.getAllNotes() }.size == 2 }
        // The editor finishes once the insert's answer is back on the main thread.
        waitFor { e.isFinishing }
        val notes = runBlocking { repository.notesDao.getAllNotes() }
        assertEquals(listOf("Twin", "Twin"), notes.map { it.title })
        // Both notes end up with equal bodies.
        assertEquals(notes[0].body, notes[1].body)
        assertNotEquals("<p>same</p>", notes[0].body.single().txtPath) // the original is saved too, not only the copy
    }

    @Test
    fun wordCountCountsTheTextAndListBlocks() {
        runBlocking {
            repository.notesDao.insertNote(note("Count").copy(body = listOf(NoteBody("R", "", "<p>one two</p>", false),
                NoteBody("C", "", "three", false), NoteBody("B", "", "four", false))))
        }
        val e = openStored()
        e.option(R.id.drawingModeText)
        val dialog = ShadowDialog.getLatestDialog()
        fun count(id: Int) = dialog.findViewById<TextView>(id).text.toString()
        // The blocks hold "one two", "three" and "four": 4 words; 7 + 5 + 4 = 16 characters with
        // the markup left out; 15 without the one space.
        assertEquals(listOf("4", "16", "15"), listOf(count(R.id.wordCountWords), count(R.id.wordCountCharacters), count(R.id.wordCountNonWhite)))
    }
}
