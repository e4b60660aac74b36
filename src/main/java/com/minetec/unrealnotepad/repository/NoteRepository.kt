package com.minetec.unrealnotepad.repository

import android.app.Application
import com.minetec.unrealnotepad.database.NotesDatabase
import app.database.notes.NoteDao
import dao.FolderDao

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
}
