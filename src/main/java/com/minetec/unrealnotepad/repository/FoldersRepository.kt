/*
 * Gives callers one object for folder and note queries by holding the folder and note DAOs of
 * NotesDatabase. Most methods forward straight to a DAO. The note list queries take a row limit
 * and come as unordered, A–Z and date-created variants. Bulk actions take lists mixing Note and
 * FNotes rows, turn them into Long ids with ids(), and then make one DAO call per id. Int note ids
 * from callers are widened to Long where the note DAO needs it.
 */
package com.minetec.unrealnotepad.repository

import android.app.Application
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.database.entity.Note
import app.data.FNotes
import app.database.notes.NoteDao
import dao.FolderDao
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FoldersRepository(application: Application) {

    val notesDao : NoteDao
    val folderDao : FolderDao
    /**
     * Each DAO is fetched from its own call to NotesDatabase.getDatabase(application); as vals
     * they stay fixed after construction.
     */
    init {
        folderDao = NotesDatabase.getDatabase(application).folderDao()
        notesDao = NotesDatabase.getDatabase(application).noteDao()
    }

    /**
     * Renames the folder called folderId (a folder name, not an id) to name.
     */
    suspend fun updateFolderName(folderId : String, name: String) = folderDao.updateFolderName(folderId, name)

    // The DAO returns the inserted row id as a Long
    suspend fun addFolder(folders: Folders) : Int = folderDao.addFolder(folders).toInt()

    /**
     * Passes -1 as the limit, where getFolderNoteItems passes the caller's limit to the same DAO
     * query.
     */
    fun getFolderNotes(folderId: Int) = notesDao.getFolderNotes(folderId, -1)

    suspend fun getFolder(folderId: Int) = folderDao.getFolder(folderId)

    suspend fun getNoteIdsInFolder(folderId: Int) = notesDao.getNoteIdsInFolder(folderId)

    fun getFavouriteNotes(limit: Int) = notesDao.getFavouriteNotes(limit)

    fun getNoteItems(limit: Int) = notesDao.getNoteItemsLimited(limit)

    fun getArchivedNotes(limit: Int) = notesDao.getArchivedNotes(limit)

    fun getLockedNotes(limit: Int) = notesDao.getLockedNotes(limit)

    fun getTrashedNotes(limit: Int) = notesDao.getTrashedNotes(limit)

    fun getReminderNotes(limit: Int) = notesDao.getReminderNotes(limit)
    suspend fun getFolderInfo(folderId: Int) = folderDao.getFolderInfo(folderId)

    /**
     * This method takes the limit first, but the DAO takes folderId first, so the arguments are
     * reordered here.
     */
    fun getFolderNoteItems(limit: Int, folderId: Int) = notesDao.getFolderNotes(folderId, limit)
    fun getAllNoteItemsByAz(limit: Int) = notesDao.getAllNoteItemsByAz(limit)
    fun getAllNoteItemsByDateCreated(limit: Int) = notesDao.getAllNoteItemsByDateCreated(limit)
    fun getAllFavouriteNotesByAz(limit: Int) = notesDao.getAllFavouriteNotesByAz(limit)
    fun getAllFavouriteNotesByDateCreated(limit: Int) = notesDao.getAllFavouriteNotesByDateCreated(limit)
    fun getUnlabeledNotes(limit: Int) = notesDao.getUnlabeledNotes(limit)
    fun getAllUnlabeledNotesByAz(limit: Int) = notesDao.getAllUnlabeledNotesByAz(limit)
    fun getAllUnlabeledNotesByDateCreated(limit: Int) = notesDao.getAllUnlabeledNotesByDateCreated(limit)
    /**
     * getAllNotesWithReminders, getAllArchiveNotes, getAllTrashedNotes and getAllLockedNotes call
     * the same DAO queries as getReminderNotes, getArchivedNotes, getTrashedNotes and
     * getLockedNotes, so each pair returns the same rows.
     */
    fun getAllNotesWithReminders(limit: Int) = notesDao.getReminderNotes(limit)
    fun getAllNotesWithRemindersByAz(limit: Int) = notesDao.getAllNotesWithRemindersByAz(limit)
    fun getAllNotesWithRemindersByDateCreated(limit: Int) = notesDao.getAllNotesWithRemindersByDateCreated(limit)
    fun getAllArchiveNotes(limit: Int) = notesDao.getArchivedNotes(limit)
    fun getAllArchiveNotesByAz(limit: Int) = notesDao.getAllArchiveNotesByAz(limit)
    fun getAllArchiveNotesByDateCreated(limit: Int) = notesDao.getAllArchiveNotesByDateCreated(limit)
    fun getAllTrashedNotes(limit: Int) = notesDao.getTrashedNotes(limit)
    fun getAllTrashedNotesByAz(limit: Int) = notesDao.getAllTrashedNotesByAz(limit)
    fun getAllTrashedNotesByDateCreated(limit: Int) = notesDao.getAllTrashedNotesByDateCreated(limit)
    fun getAllLockedNotes(limit: Int) = notesDao.getLockedNotes(limit)
    fun getAllLockedNotesByAz(limit: Int) = notesDao.getAllLockedNotesByAz(limit)
    fun getAllLockedNotesByDateCreated(limit: Int) = notesDao.getAllLockedNotesByDateCreated(limit)

    suspend fun getAllNotesJob() = notesDao.getAllNotes()
    /**
     * Widening an Int id to Long cannot overflow, so any Int id reaches the DAO unchanged.
     */
    suspend fun getNote(noteId: Int) = notesDao.getNoteById(noteId.toLong())
    suspend fun restoreNote(noteId: Int) = notesDao.restoreNote(noteId.toLong())
    suspend fun deleteNoteFromDb(noteId: Int) = notesDao.deleteNote(noteId.toLong())

    // Emptying the trash removes the same rows whichever order the trash list is shown in.
    suspend fun rawEmptyTrashAz() = notesDao.emptyTrash()
    suspend fun rawEmptyTrashedByDateCreated() = notesDao.emptyTrash()
    suspend fun rawTrashEmptyByDateModified() = notesDao.emptyTrash()

    suspend fun updateFolder(folders: Folders) = folderDao.updateFolder(folders)
    /**
     * Only folderId is read from the given Folders, and its other fields are ignored.
     */
    suspend fun deleteFolder(folder: Folders) = folderDao.deleteFolder(folder.folderId)
    /**
     * The DAO takes the parent first, so the arguments are swapped: moveFolder(5, 2) calls
     * moveFolderToFolder(2, 5).
     */
    suspend fun moveFolder(folderId: Int, parentId: Int) = folderDao.moveFolderToFolder(parentId, folderId)
    suspend fun lockFolder(folderId: Int) = folderDao.lockFolder(folderId)
    suspend fun unlockFolder(folderId: Int) = folderDao.unlockFolder(folderId)
    fun getTopFoldersById() = folderDao.getTopFoldersById()
    fun getTopFoldersByName() = folderDao.getTopFoldersByName()
    fun getFoldersTitle() = folderDao.getFoldersTitle()

    // Bulk actions on the selected items of a list: Note rows or FNotes rows (the F variants).
    suspend fun moveNotesToFolder(list: List<Any>, folderId: Int) = ids(list).forEach { notesDao.moveNoteToFolder(folderId, it) }
    /**
     * The F variants delegate unchanged because ids() already accepts both Note and FNotes
     * elements.
     */
    suspend fun moveFNotesToFolder(list: List<Any>, folderId: Int) = moveNotesToFolder(list, folderId)
    suspend fun lockNotes(list: List<Any>) = ids(list).forEach { notesDao.lockNote(it) }
    suspend fun lockFNotes(list: List<Any>) = lockNotes(list)
    suspend fun unLockNotes(list: List<Any>) = ids(list).forEach { notesDao.unlockNote(it) }
    suspend fun archiveNotes(list: List<Any>) = ids(list).forEach { notesDao.archiveNote(it) }
    suspend fun archiveFNotes(list: List<Any>) = archiveNotes(list)
    suspend fun unArchiveNotes(list: List<Any>) = ids(list).forEach { notesDao.unArchiveNote(it) }
    suspend fun favouriteNotes(list: List<Any>) = ids(list).forEach { notesDao.favouriteNote(it) }
    suspend fun unFavouriteNotes(list: List<Any>) = ids(list).forEach { notesDao.unFavouriteNote(it) }
    suspend fun trashSelectedNotes(list: List<Any>) {
        // The timestamp is formatted once, before the loop, so every note trashed in one call gets
        // the same string, built from year-month-day hour:minute:second in the default locale.
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        ids(list).forEach { notesDao.trashNote(it, now) }
    }
    suspend fun trashSelectedFNotes(list: List<Any>) = trashSelectedNotes(list)

    /** Stores each note again under a new id. */
    suspend fun copyNotes(list: List<Any>) = ids(list).forEach { id ->
        notesDao.getNoteById(id)?.let { notesDao.insertNote(it.copy(id = 0)) }
    }
    suspend fun copyFNotes(list: List<Any>) = copyNotes(list)

    /**
     * Note elements give their id as is and FNotes ids are widened to Long. An element of any
     * other type fails the cast with ClassCastException. The list order is kept.
     */
    private fun ids(list: List<Any>) = list.map { if (it is Note) it.id else (it as FNotes).id.toLong() }

}
