/*
 * Robolectric tests of the whole reminder path. They cover ReminderManager setting, moving and
 * cancelling exact alarms, and a fired alarm turning into a notification while the note's reminder
 * flag is cleared. They also cover the boot broadcast setting pending reminders again from the
 * database. DatabaseTestRule gives each test a fresh database, and notes go in through the DAO.
 * Alarms and broadcasts are fired on the shadows, and await polls until work done on other threads
 * has produced its result. Exact alarms are allowed before every test; the last test turns them
 * off to check the settings fallback.
 */
package com.minetec.unrealnotepad.reminder

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.google.android.material.timepicker.MaterialTimePicker
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.activity.ExactAlarmPermissionAction
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.NoteReminder
import com.minetec.unrealnotepad.features.reminder.ReminderManager
import com.minetec.unrealnotepad.fragment.CalendarDateListener
import com.minetec.unrealnotepad.fragment.CreateNoteOptionsFragment
import com.minetec.unrealnotepad.fragment.NewReminderFragment
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.NoteRepository2
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.start.launchApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    @get:Rule
    val db = DatabaseTestRule()
    /**
     * Both getters wrap the current system service in its shadow on each read.
     */
    private val alarms get() = shadowOf(db.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications get() = shadowOf(db.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun allowExactAlarms() = ShadowAlarmManager.setCanScheduleExactAlarms(true)

    /** Idles the main thread until check passes; the receivers work on their own threads too. */
    private fun <T> await(check: () -> T?): T {
        // At most 2000 rounds of 10 ms, about 20 seconds, before failing; a null from check means
        // not yet.
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            // The non-local return ends await with the first non-null value.
            check()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("never happened")
    }

    @Test
    fun reminderSetsAnExactAlarmAtItsTime() {
        var saved = false
        // The fourth argument is what runs when exact alarms are refused, here nothing; the last
        // runs once the alarm is set, which saved records.
        ReminderManager(db.app).scheduleReminder(7, 2_000_000_000_000, 3, {}) { saved = true }
        assertEquals(2_000_000_000_000, alarms.peekNextScheduledAlarm()?.triggerAtTime)
        assertEquals(true, saved)
    }

    @Test
    fun changedReminderMovesItsAlarmAndDeletedOneCancelsIt() {
        val reminders = ReminderManager(db.app)
        reminders.scheduleReminder(7, 2_000_000_000_000, 3, {}) {}
        // Scheduling again with the same first and third arguments leaves only the later alarm, at
        // 2_000_000_900_000.
        reminders.scheduleReminder(7, 2_000_000_900_000, 3, {}) {}
        assertEquals(listOf(2_000_000_900_000), alarms.scheduledAlarms.map { it.triggerAtTime })
        // Cancelling with that same pair removes it.
        reminders.cancelReminder(7, 3)
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun firedAlarmShowsTheNoteAndClearsItsReminder() {
        val dao = NoteRepository2(db.app).notesDao
        val id = runBlocking {
            // The body holds HTML, and the notification text is expected without tags, as Buy
            // milk.
            dao.insertNote(note("Shopping", reminder = true).copy(body = listOf(NoteBody("R", "", "Buy <b>milk</b>", false))))
        }
        ReminderManager(db.app).scheduleReminder(7, 2_000_000_000_000, id, {}) {}
        alarms.fireAlarm(alarms.peekNextScheduledAlarm())

        // The notification is posted off the main thread, so it is awaited.
        val shown = await { notifications.allNotifications.firstOrNull() }
        assertEquals("Shopping", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Buy milk", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The content intent must open CreateNoteActivity with extra_note_id set to the inserted
        // note's id.
        val open = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals("com.minetec.unrealnotepad.activity.CreateNoteActivity", open.component!!.className)
        assertEquals(id, open.getLongExtra("extra_note_id", 0))
        // Firing also clears the stored note's reminder status.
        assertFalse(runBlocking { dao.getNoteById(id) }!!.noteReminderStatus)
    }

    @Test
    fun pendingRemindersAreSetAgainAfterARestart() {
        val dao = NoteRepository2(db.app).notesDao
        runBlocking {
            // Only this note should be scheduled again: it has a reminder and is not trashed. Its
            // dd/MM/yyyy date and 12-hour time become 21:30 on 20/12/2030.
            dao.insertNote(note("due", reminder = true).copy(noteReminderDate = "20/12/2030", noteReminderTime = "09:30 PM", noteReminderRequestCode = 4))
            // A trashed note with a reminder is skipped, and the third note has no reminder at
            // all.
            dao.insertNote(note("trashed", reminder = true, trashed = true).copy(noteReminderDate = "21/12/2030", noteReminderTime = "09:30 PM"))
            dao.insertNote(note("none"))
        }
        db.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))

        val alarm = await { alarms.peekNextScheduledAlarm() }
        // The expected time is parsed in the default locale and time zone, with the time already
        // in 24-hour form.
        assertEquals(SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse("20/12/2030 21:30")!!.time, alarm.triggerAtTime)
        assertEquals(1, alarms.scheduledAlarms.size)
    }

    @Test
    fun reminderOfANewNoteShowsTheNoteWhenItFires() {
        // Launches the app and waits until the Home fragment is added.
        val main = launchApp { it.supportFragmentManager.findFragmentByTag("Home")?.isAdded == true }
        main.findViewById<View>(R.id.newNoteMenu).performClick()
        // The editor is built from the intent the new-note menu started, since Robolectric does
        // not start that activity by itself.
        val editor = Robolectric.buildActivity(CreateNoteActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup()
        // Waits until the editor's view model has a noteId above zero.
        val e = await { editor.get().takeIf { it.viewModel.noteId > 0 } }
        e.binding.noteTitle.setText("Water the ferns")
        // the note's options, then the reminder row; the sheet saves the reminder at its time
        e.binding.addBlockBtm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        e.supportFragmentManager.fragments.filterIsInstance<CreateNoteOptionsFragment>().single().requireDialog().findViewById<View>(R.id.noteReminderParent).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (e.supportFragmentManager.findFragmentByTag("Reminder") as NewReminderFragment).binding.saveReminder.performClick()
        // Pausing the editor comes before the await, which checks that the title and the reminder
        // status reached the database.
        editor.pause()
        val dao = NoteRepository2(db.app).notesDao
        await { runBlocking { dao.getNoteById(e.viewModel.noteId) }?.takeIf { it.title == "Water the ferns" && it.noteReminderStatus } }

        // The alarm is read from the editor's AlarmManager, through which the sheet scheduled it.
        val editorAlarms = shadowOf(e.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        editorAlarms.fireAlarm(editorAlarms.peekNextScheduledAlarm())
        val shown = await { notifications.allNotifications.firstOrNull() }
        assertEquals("Water the ferns", shown.extras.getString(Notification.EXTRA_TITLE))
        // The editor is taken to the end of its lifecycle before the rule's after runs.
        editor.stop().destroy()
    }

    @Test
    fun remindersSetOnA24HourClockAreSetAgainAfterARestart() {
        // the device on 24-hour time; a morning and an evening reminder, picked on the sheet's clock
        Settings.System.putString(db.app.contentResolver, Settings.System.TIME_12_24, "24")
        val host = Robolectric.buildActivity(ReminderHost::class.java).setup().get()
        // Minute 10 and zero seconds match what the picker is set to below, so the day's millis
        // can be compared exactly.
        val day = Calendar.getInstance().apply { add(Calendar.DATE, 2); set(Calendar.MINUTE, 10); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        val shown = listOf(9 to com.google.android.material.R.id.material_clock_period_am_button,
            10 to com.google.android.material.R.id.material_clock_period_pm_button).map { (hour, period) ->
            val sheet = host.open(NoteReminder(0, false, "", "", hour))
            CalendarDateListener(sheet).onSelectedDayChange(sheet.binding.calendarView, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE))
            sheet.binding.selectTime.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val picker = sheet.parentFragmentManager.fragments.filterIsInstance<MaterialTimePicker>().single()
            picker.hour = hour
            picker.minute = 10
            picker.requireView().findViewById<View>(period).performClick()
            picker.requireView().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
            // The shown text is taken before saving, and map collects one string per sheet.
            sheet.binding.selectedTime.text.toString().also {
                sheet.binding.saveReminder.performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertEquals(listOf("09:10", "22:10"), shown)
        // stored with their notes as the editor stores them
        val dao = NoteRepository2(db.app).notesDao
        runBlocking {
            host.saved.forEach { (r, _) -> dao.insertNote(note("r", reminder = true).copy(noteReminderDate = r.reminderDate, noteReminderTime = r.reminderTime, noteReminderRequestCode = r.requestCode)) }
        }
        // a restart: no alarm is left until the receiver sets them again
        host.saved.forEach { (r, _) -> ReminderManager(host).cancelReminder(r.requestCode, r.noteId) }
        assertNull(alarms.peekNextScheduledAlarm())
        db.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))

        // Waits until the boot broadcast has set both alarms again.
        await { alarms.scheduledAlarms.takeIf { it.size == 2 } }
        // The expected triggers are the chosen day at 9:10 and at 22:10; both lists are sorted,
        // because the order of scheduling is not checked.
        val at = listOf(9, 22).map { (day.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, it) }.timeInMillis }
        assertEquals(at, alarms.scheduledAlarms.map { it.triggerAtTime }.sorted())
    }

    @Test
    fun withoutExactAlarmsTheSettingsScreenIsOpenedInstead() {
        // Exact alarms are refused, so scheduling must take the refusal path.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // ExactAlarmPermissionAction is the refusal action, and the success lambda fails the test
        // if it runs.
        ReminderManager(activity).scheduleReminder(7, 2_000_000_000_000, 3, ExactAlarmPermissionAction(activity)) { throw AssertionError() }
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(activity).nextStartedActivity.action)
        assertNull(alarms.peekNextScheduledAlarm())
    }
}
