package com.minetec.unrealnotepad.repository

import android.app.Application
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.database.entity.Folders
import app.database.notes.FolderDaoImpl
import app.database.notes.NoteDao

/**
 * Builds both DAOs from the shared NotesDatabase instance returned by getDatabase for this
 * application.
 */
class FoldersRepository(application: Application) {

    private val notesDao : NoteDao
    private val folderDao : FolderDaoImpl
    init {
        folderDao = NotesDatabase.getDatabase(application).noteDao()
        notesDao = NotesDatabase.getDatabase(application).folderDao()
    }

    /**
     * folderId is a String here, while the other folder lookups take an Int.
     */
    suspend fun updateFolderName(folderId : String, name: String) = folderDao.updateFolderName(folderId, name)

    // The DAO returns the inserted row id as a Long
    suspend fun addFolder(folders: Folders) : Int = folderDao.addFolder(folders).toInt()

    /**
     * Non-suspend getters return the DAO result directly; a limit is passed through unchanged.
     */
    fun getFolderNotes(folderId: Int) = notesDao.getFolderNotes(folderId)

    suspend fun getFolder(folderId: Int) = folderDao.getFolder(folderId)

    suspend fun getNoteIdsInFolder(folderId: Int) = notesDao.getNoteIdsInFolder(folderId)

    fun getFavouriteNotes(limit: Int) = notesDao.getFavouriteNotes(limit)

    fun getNoteItems(limit: Int) = notesDao.getNoteItemsLimited(limit)

    fun getArchivedNotes(limit: Int) = notesDao.getArchivedNotes(limit)

    fun getLockedNotes(limit: Int) = notesDao.getLockedNotes(limit)

    fun getTrashedNotes(limit: Int) = notesDao.getTrashedNotes(limit)

    fun getReminderNotes(limit: Int) = notesDao.getReminderNotes(limit)
    suspend fun getFolderInfo(folderId: Int) = folderDao.getFolderInfo(folderId)

}
