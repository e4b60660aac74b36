/*
 * Tests MainActivityViewModel on the Room database of DatabaseTestRule, with the DataStore cleared
 * before each test. It covers the start-up settings pushed to the view model's observers, the
 * what's-new flag, the note count, the search by calendar day and the purge of old bin entries
 * after start-up. Changes written through PrefManager must reach the observers, and waitFor idles
 * the main looper until each expected callback has arrived.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.datastore.preferences.core.edit
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.await
import com.minetec.unrealnotepad.repository.note
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityViewModelTest {
    @get:Rule
    val db = DatabaseTestRule()
    private lateinit var vm: MainActivityViewModel

    @Before
    fun clearStore() = runBlocking {
        db.app.dataStore.edit { it.clear() }
        vm = MainActivityViewModel(db.app)
    }

    @Test
    fun startSettingsFollowThePreferencesAndWhatsNewShowsOnce() {
        val folderMode = mutableListOf<Boolean>()
        val calendarTab = mutableListOf<Boolean>()
        vm.observeFolderMode { folderMode += it }
        vm.observeTimelineMenu { calendarTab += it }
        // Each observer first gets the current value: folder mode off and the calendar tab on by
        // default.
        waitFor { folderMode.size == 1 && calendarTab.size == 1 }
        runBlocking {
            PrefManager.setLaunchInFolders(db.app, true)
            PrefManager.showCalendar(db.app, false)
        }
        waitFor { folderMode.size == 2 && calendarTab.size == 2 }
        assertEquals(listOf(false, true), folderMode)
        assertEquals(listOf(true, false), calendarTab)
        assertTrue(vm.showFolders)

        val whatsNew = mutableListOf<Boolean>()
        vm.checkWhatsNew { whatsNew += it }
        waitFor { whatsNew.size == 1 }
        val saved = vm.markWhatsNewShown()
        // The flag must be saved before a fresh view model checks it, so this waits for the
        // returned job to finish.
        waitFor { saved.isCompleted }
        MainActivityViewModel(db.app).checkWhatsNew { whatsNew += it }
        waitFor { whatsNew.size == 2 }
        assertEquals(listOf(true, false), whatsNew)
    }

    @Test
    fun noteCountCalendarDayAndBinPurge() = runBlocking {
        val dao = vm.repository.noteDao
        dao.insertNote(note("today"))
        dao.insertNote(note("tomorrow").copy(date = "15/12/2026"))
        dao.insertNote(note("binnedLongAgo", trashed = true).copy(trashedTime = "2026-01-01 10:00:00"))
        dao.insertNote(note("binnedLately", trashed = true).copy(trashedTime = "2026-03-01 10:00:00"))
        var count = 0
        vm.fetchNoteCount { count = it }
        // The count includes binned notes: four rows, two of them trashed.
        waitFor { count == 4 }
        dao.getNoteCount().await { it == 4 }

        vm.searchText.value = LocalDate.of(2026, 12, 14).format(vm.getNoteDateFormat())
        // The search text is 14 December 2026 in the view model's date format; only today matches,
        // not tomorrow with 15/12/2026.
        vm.notes.shows("today")

        // Notes binned before the stored bin date go for good once the app has started.
        val binDate = LocalDateTime.of(2026, 2, 1, 0, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        PrefManager.setBinDate(db.app, binDate)
        vm.afterStartup()
        dao.getNoteCount().await { it == 3 }
        assertEquals(listOf("binnedLately", "tomorrow", "today"), dao.getAllNotes().map { it.title })
    }
}
