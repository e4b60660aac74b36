package com.minetec.unrealnotepad.reminder

import android.app.AlarmManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.widget.CalendarView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.timepicker.MaterialTimePicker
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.model.NoteReminder
import com.minetec.unrealnotepad.fragment.CalendarDateListener
import com.minetec.unrealnotepad.fragment.NewReminderFragment
import java.util.Calendar
import listeners.ReminderListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/** The editor's side of the reminder sheet: it shows NewReminderFragment and hears setReminder. */
class ReminderHost : AppCompatActivity(), ReminderListener {
    val saved = mutableListOf<Pair<NoteReminder, String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_UnrealNotepad)
        super.onCreate(savedInstanceState)
    }

    override fun setReminder(noteReminder: NoteReminder, dateString: String) {
        saved += noteReminder.copy() to dateString
    }

    /** As the editor's menu does: the note's reminder goes into the sheet's field, then it is shown. */
    fun open(reminder: NoteReminder): NewReminderFragment = NewReminderFragment().also {
        it.reminder = reminder
        it.show(supportFragmentManager, "Reminder")
        shadowOf(Looper.getMainLooper()).idle()
    }
}

@RunWith(RobolectricTestRunner::class)
class NewReminderFragmentTest {
    private val host = Robolectric.buildActivity(ReminderHost::class.java).setup().get()
    private val alarms get() = shadowOf(host.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Test
    fun pickedDateAndTimeScheduleTheAlarmAndDeleteCancelsIt() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val sheet = host.open(NoteReminder(5, false, "", "", 11))
        val calendar = sheet.binding.calendarView
        // days before today can't be picked
        assertTrue(System.currentTimeMillis() - calendar.minDate in 0..60_000)

        val day = Calendar.getInstance().apply { add(Calendar.DATE, 2) }
        CalendarDateListener(sheet).onSelectedDayChange(calendar, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE))
        sheet.binding.selectTime.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = sheet.parentFragmentManager.fragments.filterIsInstance<MaterialTimePicker>().single()
        // as a user does: 9:30 on the clock, then PM (the picker opens on the AM or PM of the hour it is now)
        picker.hour = 9
        picker.minute = 30
        picker.requireView().findViewById<android.view.View>(com.google.android.material.R.id.material_clock_period_pm_button).performClick()
        picker.requireView().findViewById<android.view.View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        assertEquals("09:30 PM", sheet.binding.selectedTime.text.toString())
        sheet.binding.saveReminder.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val (reminder, _) = host.saved.single()
        val expected = (day.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 21); set(Calendar.MINUTE, 30); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        assertEquals(true, reminder.reminderStatus)
        assertEquals("09:30 PM", reminder.reminderTime)
        // at the minute picked, not at the seconds of the moment the sheet was opened
        assertEquals(expected.timeInMillis, alarms.peekNextScheduledAlarm()!!.triggerAtTime)

        // opened again, the sheet shows the reminder set and deletes it
        val again = host.open(reminder)
        assertEquals(host.getString(R.string.created), again.binding.reminderTitle.text)
        assertEquals("09:30 PM", again.binding.selectedTime.text.toString())
        again.binding.deleteReminder.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(alarms.peekNextScheduledAlarm())
        assertEquals(false, host.saved.last().first.reminderStatus)
    }

    @Test
    fun aSheetThatTheSystemRecreatesKeepsItsReminder() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val screen = Robolectric.buildActivity(ReminderHost::class.java).setup()
        screen.get().open(NoteReminder(5, false, "", "", 11))
        // a rotation: the system recreates the screen and the sheet on it
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = screen.get().supportFragmentManager.findFragmentByTag("Reminder") as NewReminderFragment
        sheet.binding.saveReminder.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5L, screen.get().saved.single().first.noteId)
    }
}
