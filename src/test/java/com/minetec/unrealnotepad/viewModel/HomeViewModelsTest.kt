/*
 * Drives AllNotesViewModel and FolderNotesViewModel against the Room database of DatabaseTestRule
 * under Robolectric and checks the rows they show or change. addNotes clears the DataStore, adds
 * folder 5 and three notes with fixed modified times, so every test starts from the same rows and
 * settings. Answers come on other threads, so waitFor and shows keep idling the main looper until
 * a flag is set or the titles match.
 */
package com.minetec.unrealnotepad.viewModel

import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LiveData
import app.data.FolderInfo
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.others.PreferenceFlow
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.await
import com.minetec.unrealnotepad.repository.note
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until check passes: Room and DataStore answer on their own threads. */
fun waitFor(check: () -> Boolean) {
    // Up to 2000 rounds of idle plus a 10 ms sleep, about 20 seconds, before giving up.
    repeat(2000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition never met")
}

/**
 * Matches titles in exactly this order, counting duplicates, so two Apple rows need Apple given
 * twice.
 */
fun LiveData<List<Note>>.shows(vararg titles: String) {
    await { list -> list.map { it.title } == titles.toList() }
}

/** The Home tab's list through AllNotesViewModel and its selection actions through FolderNotesViewModel. */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelsTest {
    @get:Rule
    val db = DatabaseTestRule()
    private lateinit var repository: FoldersRepository
    private lateinit var home: AllNotesViewModel
    private val ids = HashMap<String, Int>()

    @Before
    fun addNotes() = runBlocking {
        db.app.dataStore.edit { it.clear() }
        repository = FoldersRepository(db.app)
        repository.addFolder(Folders(5, "Work", modifiedTime = ""))
        listOf(
            note("banana", "2026-01-03 09:00:00"),
            note("Apple", "2026-01-02 09:00:00", folderId = 5),
            note("Cucumber", "2026-01-01 09:00:00", folderId = 5),
        ).forEach { ids[it.title] = repository.notesDao.insertNote(it).toInt() }
        home = AllNotesViewModel(db.app)
    }

    @Test
    fun notesComeNewestModifiedFirstThenInTheStoredSorting() {
        // Default order is newest modified first: banana on 3 January, Apple on 2 January,
        // Cucumber on 1 January.
        home.observedNotes.shows("banana", "Apple", "Cucumber")

        var saved = false
        home.setSortingOption(1) { saved = true }
        waitFor { saved }
        // Home hands the stored option back to the list (observeSortingOption, SortingOptionChangeAction).
        var stored = 0
        AllNotesViewModel(db.app).getSortingOption { stored = it }
        // stored starts at 0, so this waits for any answer; the assert then needs exactly 1.
        waitFor { stored != 0 }
        assertEquals(1, stored)
        home.updateSortingOption(stored)
        // Option 1 orders by title ignoring case, giving Apple, banana, Cucumber; a case-sensitive
        // sort would put banana last.
        home.observedNotes.shows("Apple", "banana", "Cucumber")

        home.updateSortingOption(2)
        // Option 2 gives Cucumber, Apple, banana, the reverse of the default order for these three
        // notes.
        home.observedNotes.shows("Cucumber", "Apple", "banana")
    }

    @Test
    fun folderDropDownShowsThatFolderAndIsKept() {
        home.setDropDownFolderId(5, true)
        // Only the two notes added with folderId 5 remain; banana was added without it.
        home.observedNotes.shows("Apple", "Cucumber")

        // A new start reads the stored folder back and names it in the header.
        waitFor { runBlocking { PreferenceFlow(db.app.dataStore.data, 3).first() } == 5 }
        var header: FolderInfo? = null
        val next = AllNotesViewModel(db.app)
        next.getDropDownIdAndAssign { header = it }
        waitFor { header?.name == "Work" }
        assertEquals(5, next.dropDownFolderId.value)

        // The folder's notes are ordered by the folder screen's own sorting option.
        val folders = FolderNotesViewModel(db.app)
        var done = false
        folders.setSortingOption(2) { done = true }
        waitFor { done }
        var option = 0
        FolderNotesViewModel(db.app).getSortingOption { option = it }
        // option starts at 0 and must become exactly 2, the value just stored for the folder
        // screen.
        waitFor { option == 2 }
    }

    @Test
    fun selectionActionsChangeTheRows() = runBlocking {
        val folders = FolderNotesViewModel(db.app)
        val banana = repository.getNote(ids.getValue("banana"))!!
        val cucumber = repository.getNote(ids.getValue("Cucumber"))!!
        var done = 0
        folders.trashSelectedNotes(mutableListOf(cucumber)) { done++ }
        folders.copyNotes(mutableListOf(repository.getNote(ids.getValue("Apple"))!!)) { done++ }
        folders.moveNotesToFolder(5, mutableListOf(banana)) { done++ }
        // All three actions start before any wait, and done counts their callbacks, so which one
        // finishes first does not matter.
        waitFor { done == 3 }
        // Cucumber is binned, Apple is copied so it shows twice, and banana is moved into folder
        // 5.
        home.observedNotes.shows("banana", "Apple", "Apple")
        home.setDropDownFolderId(5, false)
        // Every visible row is now in folder 5, so filtering by it leaves the list unchanged.
        home.observedNotes.shows("banana", "Apple", "Apple")
        home.trashNotes.shows("Cucumber")

        // From the bin: a tap restores the note, delete-forever removes its row.
        home.restoreSingleNote(cucumber) { done++ }
        home.observedNotes.shows("banana", "Apple", "Apple", "Cucumber")
        // done reaches 5 only after the restore and the permanent delete have both called back.
        home.permDeleteNote(listOf(ids.getValue("banana"))) { done++ }
        waitFor { done == 5 }
        assertNull(repository.getNote(ids.getValue("banana")))
    }
}
