package com.minetec.unrealnotepad.repository

import android.app.Application
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.database.entity.NoteBody
import app.database.notes.NoteDao

/**
 * The notes as the local and Drive backups read and repair them.
 */
class NotesRepository(application: Application) {

    val notesDao: NoteDao = NotesDatabase.getDatabase(application).noteDao()

    suspend fun getAllNotes() = notesDao.getAllNotes()

    suspend fun updateNoteBody(body: List<NoteBody>, noteId: Long) = notesDao.updateNoteBody(body, noteId)
}
