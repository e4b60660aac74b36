/*
 * Supplies Room with one of three single-row write statements, chosen by kind: kind 0 deletes a
 * folder row, kind 1 rewrites every column of a folder row, and any other kind deletes a note row.
 * createQuery gives the SQL and bind fills its placeholders from the entity, so each kind's bind
 * order must match its own query. The entity is typed Object, so kinds 0 and 1 need a Folders and
 * other kinds a Note, or the cast throws.
 */
package app.database.notes;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minetec.unrealnotepad.database.entity.Folders;
import com.minetec.unrealnotepad.database.entity.Note;

public final class EntityDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    /**
     * Fixed at construction. It picks both the SQL and the binding, and any value other than 0 or
     * 1 falls through to the note delete.
     */
    public final int kind;

    public EntityDeleteAdapter(RoomDatabase database, int i_12) {
        super(database);
        this.kind = i_12;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `folder_database` WHERE `folderId` = ?";
            case 1:
                return "UPDATE OR ABORT `folder_database` SET `folderId` = ?,`folder_name` = ?,`folder_color` = ?,`folder_icon_path` = ?,`parent_folder_id` = ?,`locked` = ?,`modifiedTime` = ? WHERE `folderId` = ?";
            default:
                return "DELETE FROM `notes_database` WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        Folders folder_database_entity;
        switch (this.kind) {
            case 0:
                statement.bindLong(1, ((Folders) entity).getFolderId());
                return;
            case 1:
                folder_database_entity = (Folders) entity;
                statement.bindLong(1, folder_database_entity.getFolderId());
                // bindString does not accept null, so a null name is written as SQL NULL. The icon
                // path and the modified time below follow the same rule.
                if (folder_database_entity.getFolderName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, folder_database_entity.getFolderName());
                }
                statement.bindLong(3, folder_database_entity.getFolderColor());
                if (folder_database_entity.getFolderIcon() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, folder_database_entity.getFolderIcon());
                }
                statement.bindLong(5, folder_database_entity.getParentFolderId());
                // The flag is stored as an integer: true becomes 1 and false becomes 0.
                statement.bindLong(6, (long) (folder_database_entity.isLocked() ? 1 : 0));
                if (folder_database_entity.getModifiedTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, folder_database_entity.getModifiedTime());
                }
                // Position 8 is the WHERE key. Binding the same folderId that went to position 1
                // keeps the key unchanged while every other column is overwritten.
                statement.bindLong(8, folder_database_entity.getFolderId());
                return;
            default:
                statement.bindLong(1, ((Note) entity).getId());
                return;
        }
    }
}
