/*
 * Copies the date picked in a CalendarView into the fragment's shared calendar, then asks the
 * fragment to refresh its reminder date and time.
 */
package com.minetec.unrealnotepad.fragment

import android.widget.CalendarView
import java.util.Calendar

class CalendarDateListener: CalendarView.OnDateChangeListener {
    private val fragment: NewReminderFragment

    constructor(fragment: NewReminderFragment) {
        this.fragment = fragment
    }

    override fun onSelectedDayChange(view: CalendarView, year: Int, month: Int, dayOfMonth: Int) {
        val cal = fragment.calendar
        cal.set(Calendar.YEAR, year)
        // CalendarView gives a zero-based month, the same scale as Calendar.MONTH, so no offset is
        // applied.
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DATE, dayOfMonth)
        fragment.updateReminderDateTime()
    }
}
