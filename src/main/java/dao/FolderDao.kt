package dao

import android.os.CancellationSignal
import androidx.lifecycle.LiveData
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import app.data.FolderData
import app.data.FolderInfo
import app.data.MoveToData
import app.database.notes.EntityDeleteAdapter
import app.database.notes.EntityInsertAdapter
import app.database.notes.FolderQueryTask
import app.database.notes.FolderTask
import app.database.notes.IdUpdateTask
import app.database.notes.ParentUpdateTask
import app.database.notes.SqlUpdateStatement
import com.minetec.unrealnotepad.database.entity.Folders
import java.util.concurrent.Callable

/**
 * The folder DAO: the statements of app.database.notes.FolderDaoImpl's DAO constructor, run by the
 * folder tasks beside it. FolderDaoImpl itself also stands for view bindings and a calendar style
 * that this build does not hold yet.
 */
class FolderDao(@JvmField val database: RoomDatabase) {
    @JvmField val insertAdapter = EntityInsertAdapter(database, 0)
    @JvmField val updateAdapter = EntityDeleteAdapter(database, 1)
    @JvmField val renameStatement = SqlUpdateStatement(database, 0)
    @JvmField val deleteStatement = SqlUpdateStatement(database, 1)
    @JvmField val moveStatement = SqlUpdateStatement(database, 2)
    @JvmField val lockStatement = SqlUpdateStatement(database, 3)
    @JvmField val unlockStatement = SqlUpdateStatement(database, 4)

    /** Returns the new folderId; a folderId of 0 lets SQLite pick it. */
    suspend fun addFolder(folder: Folders): Long = write(FolderTask(this, folder, 1)) as Long

    suspend fun updateFolder(folder: Folders) { write(FolderTask(this, folder, 0)) }

    /** Renames every folder called oldName. */
    suspend fun updateFolderName(oldName: String, newName: String) {
        database.withTransaction {
            val statement = renameStatement.acquire()
            statement.bindString(1, newName)
            statement.bindString(2, oldName)
            try { statement.executeUpdateDelete() } finally { renameStatement.release(statement) }
        }
    }

    suspend fun deleteFolder(folderId: Int) { write(IdUpdateTask(this, folderId, 0)) }

    suspend fun lockFolder(folderId: Int) { write(IdUpdateTask(this, folderId, 1)) }

    suspend fun unlockFolder(folderId: Int) { write(IdUpdateTask(this, folderId, 2)) }

    /** Makes targetFolderId the parent of sourceFolderId; 0 moves it to the top level. */
    suspend fun moveFolderToFolder(targetFolderId: Int, sourceFolderId: Int) {
        write(ParentUpdateTask(this, targetFolderId, sourceFolderId))
    }

    suspend fun getFolder(folderId: Int): Folders? =
        read(0, "SELECT * FROM folder_database WHERE folderId = ?", folderId)

    suspend fun getFolderName(folderId: Int): String? =
        read(2, "SELECT folder_name FROM folder_database WHERE folderId = ?", folderId)

    suspend fun getFolderInfo(folderId: Int): FolderInfo? =
        read(7, "SELECT folder_name, folder_icon_path, folder_color FROM folder_database WHERE folderId = ?", folderId)

    suspend fun getSubFolderIds(folderId: Int): List<Int> =
        read(1, "SELECT folderId FROM folder_database WHERE parent_folder_id = ?", folderId)

    fun getTopFoldersById(): LiveData<List<FolderData>> = live(4, "$FOLDER_ROWS WHERE parent_folder_id = 0 AND locked = ? ORDER BY folderId", 0)

    fun getTopFoldersByName(): LiveData<List<FolderData>> =
        live(5, "$FOLDER_ROWS WHERE parent_folder_id = 0 AND locked = ? ORDER BY folder_name COLLATE NOCASE", 0)

    /** Unlocked top-level folders; this query kind reads colour before locked and view type before drawable. */
    fun getRootFolders(): LiveData<List<FolderData>> = live(
        3,
        "SELECT folderId, folder_name, folder_icon_path, $NOTE_COUNT, parent_folder_id, modifiedTime, folder_color, " +
            "locked, 1, 0 FROM folder_database WHERE parent_folder_id = 0 AND locked = 0 ORDER BY folderId",
    )

    /** Every folder as a move target (view type 3); the picker groups them by parent itself. */
    fun getFoldersTitle(): LiveData<List<MoveToData>> = live(
        6,
        "SELECT folderId, folder_name, folder_icon_path, parent_folder_id, folder_color, 3 FROM folder_database ORDER BY folderId",
    )

    /** Locked folders at any depth, for the Locked screen. */
    fun getLockedFolders(): LiveData<List<FolderData>> = live(4, "$FOLDER_ROWS WHERE locked = ? ORDER BY folderId", 1)

    private suspend fun write(callable: Callable<*>): Any? = CoroutinesRoom.execute(database, true, callable)

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> read(kind: Int, sql: String, vararg args: Any): T =
        CoroutinesRoom.execute(database, false, CancellationSignal(), FolderQueryTask(this, query(sql, args), kind)) as T

    @Suppress("UNCHECKED_CAST")
    private fun <T> live(kind: Int, sql: String, vararg args: Any): LiveData<T> = database.invalidationTracker.createLiveData(
        arrayOf("folder_database", "notes_database"), false, FolderQueryTask(this, query(sql, args), kind) as Callable<T?>,
    )

    private fun query(sql: String, args: Array<out Any>) = RoomSQLiteQuery.copyFrom(SimpleSQLiteQuery(sql, args))

    private companion object {
        /** Notes still in the folder (not trashed), per folder row. */
        const val NOTE_COUNT =
            "(SELECT COUNT(*) FROM notes_database WHERE notes_database.folderId = folder_database.folderId AND trash = 0)"

        /** Columns in the order query kinds 4 and 5 read them: drawable 0, view type 1 (a folder card). */
        const val FOLDER_ROWS = "SELECT folderId, folder_name, folder_icon_path, $NOTE_COUNT, parent_folder_id, " +
            "modifiedTime, locked, folder_color, 0, 1 FROM folder_database"
    }
}
