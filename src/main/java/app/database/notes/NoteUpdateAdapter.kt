/*
 * Writes every field of a Note over the row whose id matches. It uses the same column order and
 * the same conversions as the insertion adapter, plus one extra placeholder for the WHERE clause.
 * Room compiles createQuery once and calls bind for each entity it updates. UPDATE OR ABORT makes
 * a constraint violation end this statement with an error, and any changes the statement made are
 * backed out.
 */
package app.database.notes

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.minetec.unrealnotepad.database.entity.Note

class NoteUpdateAdapter(
    private val database: NoteDao,
    roomDatabase: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<Note>(roomDatabase) {
    /**
     * id appears twice. In SET it is bound to the note's own id, so the key stays the same; in
     * WHERE it is placeholder 23, which picks the row.
     */
    override fun createQuery(): String =
        "UPDATE OR ABORT `notes_database` SET `id` = ?,`title` = ?,`body` = ?,`date` = ?," +
                "`time` = ?,`favourite` = ?,`locked` = ?,`archive` = ?,`trash` = ?," +
                "`folderId` = ?,`isSelected` = ?,`noteReminderStatus` = ?,`noteReminderDate` = ?," +
                "`noteReminderTime` = ?,`noteReminderRequestCode` = ?,`pinnedNote` = ?," +
                "`modifiedTime` = ?,`lastSeen` = ?,`trashedTime` = ?,`cover` = ?,`responseColor` = " +
                "?,`noteBg` = ? WHERE `id` = ?"

    /**
     * Indexes 1 to 22 match NoteInsertionAdapter.bind one for one, so a change to the column order
     * has to be made in both classes.
     */
    override fun bind(
        statement: SupportSQLiteStatement,
        entity: Note,
    ) {
        statement.bindLong(1, entity.id)
        if (entity.title == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.title!!)
        }
        // The body list goes through the same Gson as on insert, so text written by either adapter
        // reads back the same way.
        statement.bindString(3, database.__listConverter.gson.toJson(entity.body))
        if (entity.date == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, entity.date!!)
        }
        if (entity.time == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, entity.time!!)
        }
        // Booleans are written as 1 or 0, the same as on insert.
        statement.bindLong(6, if (entity.isFavourite) 1L else 0L)
        statement.bindLong(7, if (entity.isLocked) 1L else 0L)
        statement.bindLong(8, if (entity.isArchived) 1L else 0L)
        statement.bindLong(9, if (entity.isTrashed) 1L else 0L)
        statement.bindLong(10, entity.folderId.toLong())
        statement.bindLong(11, if (entity.isSelected) 1L else 0L)
        statement.bindLong(12, if (entity.noteReminderStatus) 1L else 0L)
        if (entity.noteReminderDate == null) {
            statement.bindNull(13)
        } else {
            statement.bindString(13, entity.noteReminderDate!!)
        }
        if (entity.noteReminderTime == null) {
            statement.bindNull(14)
        } else {
            statement.bindString(14, entity.noteReminderTime!!)
        }
        statement.bindLong(15, entity.noteReminderRequestCode.toLong())
        statement.bindLong(16, if (entity.pinnedNote) 1L else 0L)
        if (entity.modifiedTime == null) {
            statement.bindNull(17)
        } else {
            statement.bindString(17, entity.modifiedTime!!)
        }
        if (entity.lastSeen == null) {
            statement.bindNull(18)
        } else {
            statement.bindString(18, entity.lastSeen!!)
        }
        if (entity.trashedTime == null) {
            statement.bindNull(19)
        } else {
            statement.bindString(19, entity.trashedTime!!)
        }
        // cover and noteBg are always bound as JSON strings; a null value becomes the text null
        // rather than SQL NULL.
        statement.bindString(20, database.__coverConverter.gson.toJson(entity.cover))
        statement.bindLong(21, entity.responseColor.toLong())
        statement.bindString(22, database.__noteBgConverter.gson.toJson(entity.noteBg))
        // Placeholder 23 is the WHERE id. If no row has this id, the update changes nothing and
        // raises no error.
        statement.bindLong(23, entity.id)
    }
}
