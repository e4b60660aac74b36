package com.minetec.unrealnotepad.repository

import android.app.Application
import com.minetec.unrealnotepad.database.NotesDatabase
import app.database.notes.NoteDao
import dao.FolderDao
import com.minetec.unrealnotepad.database.entity.Note
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The notes as the search screen and the backups read them.
 */
class NoteRepository(application: Application) {

    private val database = NotesDatabase.getDatabase(application)
    val noteDao: NoteDao = database.noteDao()
    var folderDao: FolderDao = database.folderDao()

    fun getRecentNoteSearchData() = noteDao.getRecentNoteSearchData()

    fun getSearchAllData() = noteDao.getSearchAllData()

    /**
     * Writes the write-ahead log back into the database file, so a copy of the file holds every
     * change.
     */
    fun flushDatabase() {
        database.openHelper.writableDatabase.query("PRAGMA wal_checkpoint(FULL)").use { it.moveToFirst() }
    }

    // One note's writes for the Archive, Favourites, Reminders and Trash screens.
    suspend fun moveToTrash(id: Long) = noteDao.trashNote(id, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()))
    suspend fun unArchive(id: Long) = noteDao.unArchiveNote(id)
    suspend fun unFavouriteNote(id: Long) = noteDao.unFavouriteNote(id)
    suspend fun turnOffReminder(id: Long) = noteDao.updateReminderStatus(id)
    suspend fun restoreNote(id: Long) = noteDao.restoreNote(id)
    suspend fun deleteNote(note: Note) = noteDao.deleteNote(note)
    suspend fun getNotesWithBodies() = noteDao.getAllNotes()
    suspend fun updateColor(color: Int, responseColor: Int, id: Long) {
        noteDao.getNoteById(id)?.let { noteDao.updateNote(it.copy(responseColor = responseColor, noteBg = it.noteBg.copy(color = color))) }
    }
}
