/*
 * Moves a calendar view by one month on click, based on the first month currently visible. A
 * direction of 0 smoothly scrolls back one month, and any other value scrolls forward one.
 */
package com.minetec.unrealnotepad.fragment

import android.view.View
import app.layout.binding.CalendarBinding

class CalendarNavClickListener(private val binding: CalendarBinding, private val direction: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (direction) {
            0 -> {
                val calendar = binding.calendarView
                // When findFirstVisibleMonth() returns null nothing changes, so a click before a month is available
                // is ignored.
                calendar.findFirstVisibleMonth()?.let { month ->
                    calendar.smoothScrollToMonth(month.yearMonth.minusMonths(1))
                }
            }
            else -> {
                // For example, when March is the first visible month, a click here scrolls to
                // April. The same null check as the backward branch applies.
                val calendar = binding.calendarView
                calendar.findFirstVisibleMonth()?.let { month ->
                    calendar.smoothScrollToMonth(month.yearMonth.plusMonths(1))
                }
            }
        }
    }
}
