/*
 * Six notes are inserted before each test. Three are plain notes with different modified times,
 * and one more is in folder 5, a favourite with a reminder, which also shows on home. The last
 * three are archived, locked and trashed. The first test checks which notes each listing returns
 * and in what order. The second moves selected notes between screens and checks the lists
 * afterwards. titles waits for a listing's value and maps it to titles.
 */
package com.minetec.unrealnotepad.repository

import androidx.lifecycle.LiveData
import app.data.FNotes
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.NoteBg
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FoldersRepositoryNotesTest {
    @get:Rule
    val db = DatabaseTestRule()
    private lateinit var repository: FoldersRepository
    /**
     * Titles mapped to the ids insertNote returned, for building selections later.
     */
    private val ids = HashMap<String, Long>()

    @Before
    fun addNotes() = runBlocking {
        repository = FoldersRepository(db.app)
        listOf(
            note("banana", "2026-01-03 09:00:00"),
            note("Apple", "2026-01-02 09:00:00", folderId = 5, favourite = true, reminder = true),
            note("cherry", archived = true),
            note("date", locked = true),
            note("elder", trashed = true),
            note("Cucumber", "2026-01-01 09:00:00"),
        ).forEach { ids[it.title] = repository.notesDao.insertNote(it) }
    }

    private fun LiveData<List<Note>>.titles() = await().map { it.title }

    @Test
    fun eachScreenListsItsNotesInTheOrderAsked() {
        // home: 3 is the default (last modified first), 1 is A to Z, 2 is newest created first
        assertEquals(listOf("banana", "Apple", "Cucumber"), repository.getNoteItems(30).titles())
        // A to Z ignores case: Apple, then banana, then Cucumber.
        assertEquals(listOf("Apple", "banana", "Cucumber"), repository.getAllNoteItemsByAz(30).titles())
        // The note builder gives every note the same created date and time, and the order here is
        // the reverse of insertion.
        assertEquals(listOf("Cucumber", "Apple", "banana"), repository.getAllNoteItemsByDateCreated(30).titles())
        // The argument caps the list: 2 keeps the first two in the default order.
        assertEquals(listOf("banana", "Apple"), repository.getNoteItems(2).titles())
        // Apple, in folder 5, is left out of the unlabeled list.
        assertEquals(listOf("Cucumber", "banana"), repository.getAllUnlabeledNotesByDateCreated(30).titles())
        assertEquals(listOf("Apple"), repository.getFavouriteNotes(30).titles())
        assertEquals(listOf("Apple"), repository.getAllNotesWithRemindersByAz(30).titles())
        assertEquals(listOf("Apple"), repository.getFolderNoteItems(30, 5).titles())
        assertEquals(listOf("cherry"), repository.getAllArchiveNotes(30).titles())
        assertEquals(listOf("date"), repository.getAllLockedNotesByAz(30).titles())
        assertEquals(listOf("elder"), repository.getAllTrashedNotesByDateCreated(30).titles())
    }

    @Test
    fun selectedNotesMoveBetweenScreens() = runBlocking {
        // A FNotes with Apple's id and title is what trashSelectedFNotes takes.
        val apple = FNotes(ids.getValue("Apple").toInt(), "Apple", emptyList(), false, NoteBg(0, 0, null))
        val banana = repository.getNote(ids.getValue("banana").toInt())!!
        repository.trashSelectedFNotes(mutableListOf(apple))
        repository.lockNotes(mutableListOf(banana))
        repository.archiveNotes(mutableListOf(repository.getNote(ids.getValue("Cucumber").toInt())!!))
        // Trash, lock and archive each take a note off home, leaving it empty.
        assertEquals(emptyList<String>(), repository.getNoteItems(30).titles())
        assertEquals(listOf("Apple", "elder"), repository.getAllTrashedNotes(30).titles())
        assertEquals(listOf("banana", "date"), repository.getAllLockedNotes(30).titles())
        assertEquals(listOf("Cucumber", "cherry"), repository.getAllArchiveNotes(30).titles())

        // Empties the trash, so Apple and elder are gone.
        repository.rawEmptyTrashAz()
        repository.unLockNotes(mutableListOf(banana))
        // banana, unlocked again, moves to folder 7, and the copy made next is listed there too.
        repository.moveNotesToFolder(mutableListOf(banana), 7)
        repository.copyNotes(mutableListOf(banana))
        assertEquals(emptyList<String>(), repository.getAllTrashedNotes(30).titles())
        assertEquals(listOf("banana", "banana"), repository.getFolderNoteItems(30, 7).titles())
    }
}
