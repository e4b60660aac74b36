/*
 * Compares the three tables of a freshly opened NotesDatabase with hand-built Room TableInfo
 * objects, so a column that is renamed, retyped, made nullable or given another default fails the
 * equality. The table helper turns short "name TYPE [default]" specs into columns, and
 * TableInfo.read supplies the real ones.
 */
package com.minetec.unrealnotepad.database

import androidx.room.util.TableInfo
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotesDatabaseSchemaTest {
    @get:Rule
    val db = DatabaseTestRule()

    /** Columns as "name TYPE [default]", all NOT NULL, the first one the primary key (as validateSchema expects). */
    private fun table(name: String, vararg columns: String) = TableInfo(name, columns.associate { spec ->
        val parts = spec.split(" ")
        // For "dark_mode INTEGER 0" the parts are [dark_mode, INTEGER, 0], which gives the default
        // "0"; a spec with two parts gets a null default. Only the first spec gets primary-key
        // position 1, and all others get 0.
        parts[0] to TableInfo.Column(parts[0], parts[1], true, if (spec == columns[0]) 1 else 0, parts.getOrNull(2), TableInfo.CREATED_FROM_ENTITY)
    }, emptySet(), emptySet())

    @Test
    fun tablesAreTheOnesRoomValidates() {
        val sqlite = NotesDatabase.getDatabase(db.app).openHelper.readableDatabase
        val text = arrayOf("title", "body", "date", "time").map { "$it TEXT" }
        val flags = arrayOf("favourite", "locked", "archive", "trash", "folderId", "isSelected").map { "$it INTEGER" }
        val later = arrayOf("noteReminderStatus I", "noteReminderDate T", "noteReminderTime T", "noteReminderRequestCode I",
            "pinnedNote I", "modifiedTime T", "lastSeen T", "trashedTime T", "cover T", "responseColor I", "noteBg T")
            .map { it.replace(" I", " INTEGER 0").replace(" T", " TEXT ''") }
        val expected = listOf(
            table("notes_database", "id INTEGER", *(text + flags + later).toTypedArray()),
            table("colors_database", "colorId INTEGER", "colors INTEGER", "dark_mode INTEGER 0", "user_created INTEGER 0"),
            table("folder_database", "folderId INTEGER", "folder_name TEXT", "folder_color INTEGER 0", "folder_icon_path TEXT ''",
                "parent_folder_id INTEGER 0", "locked INTEGER 0", "modifiedTime TEXT ''"),
        )
        // Each expected table is compared whole with what TableInfo.read finds in the open
        // database.
        expected.forEach { assertEquals(it, TableInfo.read(sqlite, it.name)) }
    }
}
