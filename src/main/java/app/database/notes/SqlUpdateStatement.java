/*
 * Supplies the SQL for one reusable Room statement per kind. The statements cover folder renames,
 * deletes, moves and lock flags; note flag and reminder updates; moving notes between folders;
 * trashing and restoring notes; and clearing the colors table. The kind is fixed at construction
 * and createQuery maps it to text. Callers bind placeholders in the order they appear in that
 * text.
 */
package app.database.notes;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SqlUpdateStatement extends SharedSQLiteStatement {
    /**
     * Values 0 to 19 map to specific statements. Any other value yields the statement that deletes
     * every colors row.
     */
    public final int kind;

    public SqlUpdateStatement(RoomDatabase database, int i_12) {
        super(database);
        this.kind = i_12;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // Matches on the old name, so every folder with that name is renamed. Parameter 1
                // is the new name and parameter 2 the old one.
                return "UPDATE folder_database SET folder_name = ? WHERE folder_name = ?";
            case 1:
                return "DELETE FROM folder_database WHERE folderId = ?";
            case 2:
                return "UPDATE folder_database SET parent_folder_id = ? WHERE folderId = ?";
            case 3:
                return "UPDATE folder_database SET locked = 1 WHERE folderId = ?";
            case 4:
                return "UPDATE folder_database SET locked = 0 WHERE folderId = ?";
            case 5:
                return "UPDATE notes_database SET locked = 0 WHERE id = ?";
            case 6:
                return "UPDATE notes_database SET archive = 1 WHERE id = ?";
            case 7:
                return "UPDATE notes_database SET archive = 0 WHERE id = ?";
            case 8:
                return "UPDATE notes_database SET favourite = 0 WHERE id = ?";
            case 9:
                return "UPDATE notes_database SET favourite = 1 WHERE id = ?";
            case 10:
                return "UPDATE notes_database SET pinnedNote = 1 WHERE id = ?";
            case 11:
                return "UPDATE notes_database SET pinnedNote = 0 WHERE id = ?";
            case 12:
                // Parameters run date, then time, then id. The reminder status is always reset to
                // 0.
                return "UPDATE notes_database SET noteReminderStatus = 0, noteReminderDate = ?, noteReminderTime = ? WHERE id = ?";
            case 13:
                return "UPDATE notes_database SET folderId = 1 WHERE id = ?";
            case 14:
                return "UPDATE notes_database SET body = ? WHERE id = ?";
            case 15:
                // Parameter 1 is the trash time and parameter 2 the note id, and the reminders are
                // cleared. Kind 16 does the same and also unlocks the note.
                return "UPDATE notes_database SET trash = 1, noteReminderStatus = 0, noteReminderDate = '', noteReminderTime = '', trashedTime = ? WHERE id = ?";
            case 16:
                return "UPDATE notes_database SET trash = 1, locked = 0, noteReminderStatus = 0, noteReminderDate = '', noteReminderTime = '', trashedTime = ? WHERE id = ?";
            case 17:
                return "UPDATE notes_database SET folderId = ? WHERE id = ?";
            case 18:
                return "UPDATE notes_database SET trash = 0, trashedTime = '' WHERE id = ?";
            case 19:
                return "UPDATE notes_database SET locked = 1 WHERE id = ?";
            default:
                return "DELETE FROM colors_database";
        }
    }
}
