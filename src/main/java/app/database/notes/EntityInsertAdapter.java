/*
 * Supplies Room with insert statements for folder and color rows, chosen by kind. Kind 0 inserts
 * or replaces a folder and kind 1 inserts or replaces a color. Every other kind, including the 2
 * set by the one-argument constructor, inserts a color and aborts on a conflict. createQuery
 * yields the SQL and bind fills the placeholders in the same column order. Kinds 1 and 2 bind
 * identically and differ only in the conflict clause: OR REPLACE removes the clashing row before
 * inserting, while OR ABORT fails the statement.
 */
package app.database.notes;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minetec.unrealnotepad.database.entity.Folders;
import com.minetec.unrealnotepad.database.entity.PinnedColors;

public final class EntityInsertAdapter extends EntityInsertionAdapter<Object> {
    public final int kind;

    public EntityInsertAdapter(RoomDatabase database) {
        super(database);
        // Defaults to kind 2, the color insert that aborts on a constraint conflict.
        this.kind = 2;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // nullif(?, 0) sends an id of 0 as NULL. For example, folderId 0 is inserted as
                // NULL while folderId 7 is inserted as 7. The color queries below treat colorId
                // the same way.
                return "INSERT OR REPLACE INTO `folder_database` (`folderId`,`folder_name`,`folder_color`,`folder_icon_path`,`parent_folder_id`,`locked`,`modifiedTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `colors_database` (`colorId`,`colors`,`dark_mode`,`user_created`) VALUES (nullif(?, 0),?,?,?)";
            default:
                return "INSERT OR ABORT INTO `colors_database` (`colorId`,`colors`,`dark_mode`,`user_created`) VALUES (nullif(?, 0),?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        PinnedColors colors_database_entity;
        switch (this.kind) {
            case 0:
                // Positions 1 to 7 follow the column list of the kind 0 query. The cast throws if
                // an entity that is not a Folders reaches this kind.
                Folders folder_database_entity = (Folders) entity;
                statement.bindLong(1, folder_database_entity.getFolderId());
                // bindString does not take null, so a null string goes through bindNull.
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
                statement.bindLong(6, (long) (folder_database_entity.isLocked() ? 1 : 0));
                if (folder_database_entity.getModifiedTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, folder_database_entity.getModifiedTime());
                }
                return;
            case 1:
                colors_database_entity = (PinnedColors) entity;
                statement.bindLong(1, colors_database_entity.getColorId());
                statement.bindLong(2, colors_database_entity.getColor());
                // Each flag is stored as 1 for true and 0 for false.
                statement.bindLong(3, (long) (colors_database_entity.isForDarkMode() ? 1 : 0));
                statement.bindLong(4, (long) (colors_database_entity.isUserCreated() ? 1 : 0));
                return;
            default:
                colors_database_entity = (PinnedColors) entity;
                statement.bindLong(1, colors_database_entity.getColorId());
                statement.bindLong(2, colors_database_entity.getColor());
                statement.bindLong(3, (long) (colors_database_entity.isForDarkMode() ? 1 : 0));
                statement.bindLong(4, (long) (colors_database_entity.isUserCreated() ? 1 : 0));
                return;
        }
    }

    /**
     * Lets callers pick the kind explicitly. Values other than 0 and 1 behave like the default
     * kind 2.
     */
    public EntityInsertAdapter(RoomDatabase database, int i_12) {
        super(database);
        this.kind = i_12;
    }
}
