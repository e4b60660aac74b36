/*
 * Exercises the note DAO reached both through NoteRepository2 and through NotesDatabase directly,
 * against the app that DatabaseTestRule supplies. The first test stores a note with its body
 * blocks, cover, background and response color all set. It then reads the note back, edits it,
 * lists it and deletes it, so each of those fields must survive the DAO unchanged. The second test
 * follows a LiveData count as rows are added and removed.
 */
package com.minetec.unrealnotepad.repository

import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.database.entity.Cover
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.GradientData
import com.minetec.unrealnotepad.database.model.NoteBg
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoteRepository2Test {
    @get:Rule
    val db = DatabaseTestRule()

    @Test
    fun noteWithBlocksCoverAndBackgroundIsStoredUpdatedAndDeleted() = runBlocking {
        val repository = NoteRepository2(db.app)
        val note = note("Shopping").copy(
            body = listOf(NoteBody("text", "", "milk", false), NoteBody("checkbox", "", "eggs", true, "https://x", 3)),
            cover = Cover("cover.jpg", "ann", "link"), noteBg = NoteBg(2, 0xFF00FF, GradientData(1, 2)), responseColor = 5,
        )
        // insertNote returns the new row id, and the stored note equals the input only once that
        // id is copied into it.
        val id = repository.notesDao.insertNote(note)
        assertEquals(note.copy(id = id), repository.notesDao.getNoteById(id))

        // The edit changes the title and keeps only the first body block, so the compare after the
        // update checks that the list shrank as well.
        val edited = note.copy(id = id, title = "Groceries", body = note.body.take(1))
        repository.notesDao.updateNote(edited)
        assertEquals(listOf(edited), repository.getAllNotes())

        repository.notesDao.deleteNote(edited)
        assertNull(repository.notesDao.getNoteById(id))
    }

    @Test
    fun noteCountFollowsInsertsAndDeletes() = runBlocking<Unit> {
        val dao = NotesDatabase.getDatabase(db.app).noteDao()
        val count = dao.getNoteCount()
        count.observeForever { } // stays active, so later values come from Room's change tracking
        assertEquals(0, count.await())
        val first = dao.insertNote(note("a"))
        dao.insertNote(note("b"))
        // Two inserts into the empty table must bring the observed count to 2, and deleting the
        // first note must bring it back to 1.
        count.await { it == 2 }
        dao.deleteNote(first)
        count.await { it == 1 }
    }
}
