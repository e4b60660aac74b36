// Not compiled yet (.pending): CalendarFragment waits for app.home.NoteListAdapter to come into the build.
// Rename to CalendarFragmentTest.kt when CalendarFragment.kt, CalendarDayBinder.kt and ClickHandler.kt
// leave build-excluded.txt.
package com.minetec.unrealnotepad.fragment.calendar

import android.os.Bundle
import android.os.Looper
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.BaseActivity
import com.minetec.unrealnotepad.fragment.CalendarFragment
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.await
import com.minetec.unrealnotepad.repository.note
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Minimal screen holding a CalendarFragment under the tag Calendar, which the calendar tests look
 * up after setup.
 */
class CalendarHost : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before any view is inflated.
        setTheme(R.style.Theme_UnrealNotepad)
        super.onCreate(savedInstanceState)
        // Only on a fresh start, since a recreated activity gets the fragment back from its saved
        // state; commitNow makes the fragment findable as soon as setup returns.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CalendarFragment(), "Calendar").commitNow()
    }
}

@RunWith(RobolectricTestRunner::class)
class CalendarFragmentTest {
    @get:Rule
    val db = DatabaseTestRule()

    @Test
    fun theMonthMarksDaysWithNotesAndADayListsAndOpensItsNotes() {
        val today = LocalDate.now()
        // Always another day of the same month: on the 1st it is the 2nd, on the 15th the 1st.
        val other = today.withDayOfMonth(if (today.dayOfMonth == 1) 2 else 1)
        val host = Robolectric.buildActivity(CalendarHost::class.java).setup().get()
        val fragment = host.supportFragmentManager.findFragmentByTag("Calendar") as CalendarFragment
        val vm = fragment.vm()
        runBlocking {
            vm.repository.noteDao.insertNote(note("today").copy(date = today.format(vm.getNoteDateFormat())))
            vm.repository.noteDao.insertNote(note("other").copy(date = other.format(vm.getNoteDateFormat())))
        }
        // One note in the list while both dates reach the date query shows that both inserts have
        // landed.
        vm.notes.await { it.size == 1 }
        vm.repository.noteDao.getNoteDates().await { it.size == 2 }
        // Fifty idle passes drain work that posts further work onto the main looper.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle() }

        val calendar = fragment.binding.calendarView
        assertEquals(YearMonth.now(), calendar.findFirstVisibleMonth()!!.yearMonth)
        com.minetec.unrealnotepad.viewModel.waitFor { vm.dayCovers.keys == setOf(today, other) }

        // Choosing the other day lists only its note; tapping it opens the editor with its id.
        com.minetec.unrealnotepad.fragment.ClickHandler(3, fragment, other).onClick(fragment.binding.root)
        assertEquals(listOf("other"), vm.notes.await { it.size == 1 && it[0].title == "other" }.map { it.title })
        repeat(50) { shadowOf(Looper.getMainLooper()).idle() }
        val list = fragment.binding.calendarRecyclerView
        // Zero specs mean unspecified, so the list takes its natural size before the layout that
        // creates its children.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals("com.minetec.unrealnotepad.activity.CreateNoteActivity", intent.component!!.className)
        // The default of -1 makes a missing extra fail instead of matching by chance.
        assertEquals(vm.notes.value!![0].id, intent.getLongExtra(host.getString(R.string.extra_note_id), -1))
    }
}
