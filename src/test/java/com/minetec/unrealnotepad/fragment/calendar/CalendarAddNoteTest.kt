/*
 * Checks that the calendar's add button starts the note editor with the chosen day as an extra,
 * formatted the way the calendar's view model formats note dates.
 */
package com.minetec.unrealnotepad.fragment.calendar

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.CalendarFragment
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalendarAddNoteTest {
    @get:Rule
    val db = DatabaseTestRule()

    @Test
    fun theAddButtonOpensANewNoteOnTheChosenDay() {
        val host = Robolectric.buildActivity(CalendarHost::class.java).setup().get()
        val fragment = host.supportFragmentManager.findFragmentByTag("Calendar") as CalendarFragment
        // The first of the current month always exists, whatever today is.
        val day = LocalDate.now().withDayOfMonth(1)
        fragment.selectedDate = day

        fragment.binding.addButton.performClick()

        val intent = shadowOf(host).nextStartedActivity
        assertEquals("com.minetec.unrealnotepad.activity.CreateNoteActivity", intent.component!!.className)
        // Both sides use getNoteDateFormat, so the check holds whatever pattern it returns.
        assertEquals(day.format(fragment.vm().getNoteDateFormat()), intent.getStringExtra(host.getString(R.string.selected_date_key)))
    }
}
