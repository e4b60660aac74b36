/*
 * Forwards note inserts and full note list reads to the note DAO, which is fetched once at
 * construction and exposed as a public val.
 */
package com.minetec.unrealnotepad.repository

import android.app.Application
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.database.entity.Note
import app.database.notes.NoteDao

class NoteRepository2(application: Application) {

    val notesDao : NoteDao

    /**
     * Holds the note DAO taken from the shared NotesDatabase.
     */
    init {
        val noteRoom = NotesDatabase.getDatabase(application)
        notesDao = noteRoom.noteDao()
    }

    suspend fun insertNote(note: Note) = notesDao.insertNote(note)

    suspend fun getAllNotes() = notesDao.getAllNotes()

}
