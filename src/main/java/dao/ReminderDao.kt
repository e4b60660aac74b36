/*
 * Stores the palette colours of colors_database. Each suspending write runs inside a Room
 * transaction. The dark and light lists are LiveData that Room's invalidation tracker reruns
 * whenever colors_database changes. Each read passes a RoomSQLiteQuery, copied from a
 * SimpleSQLiteQuery, to NoteCursorQueryTask, whose kind number picks how the cursor is read.
 */
package dao

import android.os.CancellationSignal
import androidx.lifecycle.LiveData
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.data.PaletteColor
import app.database.notes.EntityInsertAdapter
import app.database.notes.NoteCursorQueryTask
import app.database.notes.SqlUpdateStatement
import com.minetec.unrealnotepad.database.entity.PinnedColors
import java.util.concurrent.Callable

/**
 * The colours DAO (NotesDatabase.reminderDao()) over colors_database, read through
 * NoteCursorQueryTask.
 */
class ReminderDao(@JvmField val database: RoomDatabase) {
    /**
     * insert's adapter uses EntityInsertAdapter's default kind and insertAll's uses kind 1. The
     * number selects the conflict rule that those methods' comments describe.
     */
    private val insertAdapter = EntityInsertAdapter(database)
    private val insertAllAdapter = EntityInsertAdapter(database, 1)
    private val deleteAllStatement = SqlUpdateStatement(database, 20)
    /**
     * Deletes match on colorId alone, so a colour with only its colorId set still removes its row.
     * bind fills the single placeholder at index 1.
     */
    private val deleteAdapter = object : EntityDeletionOrUpdateAdapter<PinnedColors>(database) {
        override fun createQuery() = "DELETE FROM `colors_database` WHERE `colorId` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: PinnedColors) =
            statement.bindLong(1, entity.colorId.toLong())
    }

    /** Fails if the colorId is taken; 0 lets SQLite pick one. */
    suspend fun insert(color: PinnedColors): Long =
        database.withTransaction { insertAdapter.insertAndReturnId(color) }

    /** Replaces colours whose colorId is taken. */
    suspend fun insertAll(colors: List<PinnedColors>) =
        database.withTransaction { insertAllAdapter.insert(colors) }

    suspend fun delete(color: PinnedColors) {
        // handle binds the entity and runs the DELETE. A colorId with no row deletes nothing.
        database.withTransaction { deleteAdapter.handle(color) }
    }

    suspend fun deleteAllColors() {
        database.withTransaction {
            // The compiled statement is acquired for this call and released in finally, so a
            // failed update does not leave it held.
            val statement = deleteAllStatement.acquire()
            try { statement.executeUpdateDelete() } finally { deleteAllStatement.release(statement) }
        }
    }

    /** How many of the preset colours (not made by the user) are stored. */
    suspend fun countDefaultColor(): Int = CoroutinesRoom.execute(
        database, false, CancellationSignal(),
        NoteCursorQueryTask(this, query("SELECT COUNT(*) FROM colors_database WHERE user_created = 0"), 0),
    ) as Int? ?: 0

    /** Colours stored for dark mode, as palette swatches (view type 1). */
    val queryColorsDark: LiveData<List<PaletteColor>>
        get() = colors(1, true)

    /**
     * Light-mode colours use the same query with dark_mode false and kind 2.
     */
    val queryColorsLight: LiveData<List<PaletteColor>>
        get() = colors(2, false)

    /**
     * Each property access builds a new LiveData. The constant 1 and '' columns give every row the
     * swatch view type and an empty string in its last column.
     */
    @Suppress("UNCHECKED_CAST")
    private fun colors(kind: Int, darkMode: Boolean): LiveData<List<PaletteColor>> =
        database.invalidationTracker.createLiveData(
            arrayOf("colors_database"), false,
            NoteCursorQueryTask(
                this, query("SELECT colorId, colors, user_created, 1, '' FROM colors_database WHERE dark_mode = ?", darkMode), kind,
            ) as Callable<List<PaletteColor>?>,
        )

    /**
     * copyFrom takes over the SQL and its arguments. SimpleSQLiteQuery binds a Boolean as 1 or 0,
     * so true matches dark_mode = 1.
     */
    private fun query(sql: String, vararg args: Any) = RoomSQLiteQuery.copyFrom(SimpleSQLiteQuery(sql, args))
}
