/*
 * Fetches the note DAO from NotesDatabase at construction and keeps it private, with no methods
 * that use it.
 */
package com.minetec.unrealnotepad.repository

import android.app.Application
import com.minetec.unrealnotepad.database.NotesDatabase
import app.database.notes.NoteDao

class NoteListRepository(application: Application) {

    private val notesDao: NoteDao

    init {
        val noteRoom = NotesDatabase.getDatabase(application)
        notesDao = noteRoom.noteDao()
    }
}
