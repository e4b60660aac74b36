package dao

import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody

/**
 * The one-shot calls of the note DAO, declared here so that Kotlin callers can suspend on them;
 * app.database.notes.NoteDao runs each on Room's executors. Its LiveData queries need no
 * declaration here.
 */
interface NotesDao {
    suspend fun insertNote(note: Note): Long
    suspend fun updateNote(note: Note)
    suspend fun deleteNote(note: Note)
    suspend fun deleteNote(id: Long)
    suspend fun emptyTrash()
    suspend fun getAllNotes(): List<Note>
    suspend fun getNoteById(id: Long): Note?
    suspend fun getNoteIdsInFolder(folderId: Int): List<Long>
    suspend fun getAllWithReminders(): List<Note>

    /** Clears the note's reminder (status, date and time) once it has fired. */
    suspend fun updateReminderStatus(id: Long)
    suspend fun trashNote(id: Long, trashedTime: String)
    suspend fun restoreNote(id: Long)
    suspend fun lockNote(id: Long)
    suspend fun unlockNote(id: Long)
    suspend fun archiveNote(id: Long)
    suspend fun unArchiveNote(id: Long)
    suspend fun favouriteNote(id: Long)
    suspend fun unFavouriteNote(id: Long)
    suspend fun moveNoteToFolder(folderId: Int, id: Long)
    suspend fun updateNoteBody(body: List<NoteBody>, id: Long)
}
