package com.minetec.unrealnotepad.fragment

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.MonthDayBinder
import com.kizitonwose.calendar.view.ViewContainer
import com.minetec.unrealnotepad.R
import java.io.File
import java.time.LocalDate

/**
 * Day cells of the calendar tab: days of other months stay blank; a day with notes gets a dot and the
 * cover of one of its notes, the chosen day a tint, today bold text. A click chooses the day (ClickHandler
 * kind 3).
 */
class CalendarDayBinder(private val fragment: CalendarFragment) : MonthDayBinder<CalendarDayBinder.DayContainer> {

    class DayContainer(view: View) : ViewContainer(view) {
        val text: TextView = view.findViewById(R.id.dayText)
        val cover: ImageView = view.findViewById(R.id.dayCover)
        val dot: View = view.findViewById(R.id.dayDot)
    }

    override fun create(view: View) = DayContainer(view)

    override fun bind(container: DayContainer, data: CalendarDay) {
        val inMonth = data.position == DayPosition.MonthDate
        container.view.visibility = if (inMonth) View.VISIBLE else View.INVISIBLE
        container.view.setOnClickListener(if (inMonth) ClickHandler(3, fragment, data.date) else null)
        container.text.text = data.date.dayOfMonth.toString()
        container.text.setTypeface(null, if (data.date == LocalDate.now()) Typeface.BOLD else Typeface.NORMAL)
        container.view.setBackgroundColor(
            if (data.date == fragment.selectedDate) ContextCompat.getColor(container.view.context, R.color.calendar_day_selected) else 0
        )
        val cover = fragment.vm().dayCovers[data.date]
        container.dot.visibility = if (cover != null) View.VISIBLE else View.GONE
        container.cover.visibility = if (!cover.isNullOrEmpty()) View.VISIBLE else View.GONE
        if (!cover.isNullOrEmpty()) Glide.with(container.cover).load(File(cover)).into(container.cover)
    }
}
