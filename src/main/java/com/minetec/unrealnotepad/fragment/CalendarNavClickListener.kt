package com.minetec.unrealnotepad.fragment

import android.view.View
import app.layout.binding.CalendarBinding

/**
 * direction 0 steps the calendar back one month; any other value steps it forward.
 */
class CalendarNavClickListener(private val binding: CalendarBinding, private val direction: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (direction) {
            0 -> {
                val calendar = binding.calendarView
                // When p0() returns null nothing changes, so a click before a month is available
                // is ignored.
                calendar.p0()?.let { month ->
                    calendar.u0(month.yearMonth.minusMonths(1))
                }
            }
            else -> {
                val calendar = binding.calendarView
                calendar.p0()?.let { month ->
                    calendar.u0(month.yearMonth.plusMonths(1))
                }
            }
        }
    }
}
