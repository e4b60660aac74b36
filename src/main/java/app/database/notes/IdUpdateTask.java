/*
 * Runs one single-parameter folder statement from a FolderDao against that DAO's database. The
 * kind picks deleteStatement, lockStatement or unlockStatement. Each branch acquires the shared
 * statement, binds the id to its only placeholder, executes it in a transaction and then releases
 * the statement. Every branch returns Unit.
 */
package app.database.notes;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import dao.FolderDao;

import java.util.concurrent.Callable;

/** kind 0 deletes the folder, kind 1 locks it, any other kind unlocks it. */
public final class IdUpdateTask implements Callable {
    public final int kind;
    public final FolderDao dao;
    /**
     * Bound as parameter 1 of whichever folder statement the kind selects.
     */
    public final int noteId;

    public IdUpdateTask(FolderDao dao, int noteId, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.noteId = noteId;
    }

    @Override
    public final Object call() {
        FolderDao daoImpl;
        switch (this.kind) {
            case 0:
                daoImpl = this.dao;
                // The cast requires deleteStatement to be a SqlUpdateStatement.
                SharedSQLiteStatement statement_folder_id = (SqlUpdateStatement) daoImpl.deleteStatement;
                RoomDatabase folderDao_Impl = (RoomDatabase) daoImpl.database;
                // acquire hands out the shared compiled statement. It is handed back in the outer
                // finally so a later task can use it.
                SupportSQLiteStatement statement_folder_id2 = statement_folder_id.acquire();
                statement_folder_id2.bindLong(1, this.noteId);
                try {
                    // The transaction starts after binding and ends before release, so the
                    // statement is released only after the commit or rollback.
                    folderDao_Impl.beginTransaction();
                    try {
                        // The count of changed rows is ignored, so an id that matches no row still
                        // returns Unit normally.
                        statement_folder_id2.executeUpdateDelete();
                        folderDao_Impl.setTransactionSuccessful();
                    } finally {
                        folderDao_Impl.endTransaction();
                    }
                } finally {
                    statement_folder_id.release(statement_folder_id2);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                daoImpl = this.dao;
                // Follows the same sequence as kind 0, but with lockStatement.
                SharedSQLiteStatement statement_folder_id3 = (SqlUpdateStatement) daoImpl.lockStatement;
                RoomDatabase folderDao_Impl2 = (RoomDatabase) daoImpl.database;
                SupportSQLiteStatement statement_folder_id4 = statement_folder_id3.acquire();
                statement_folder_id4.bindLong(1, this.noteId);
                try {
                    folderDao_Impl2.beginTransaction();
                    try {
                        statement_folder_id4.executeUpdateDelete();
                        folderDao_Impl2.setTransactionSuccessful();
                    } finally {
                        folderDao_Impl2.endTransaction();
                    }
                } finally {
                    statement_folder_id3.release(statement_folder_id4);
                }
                return kotlin.Unit.INSTANCE;
            default:
                daoImpl = this.dao;
                // Any kind other than 0 or 1 uses unlockStatement.
                SharedSQLiteStatement statement_folder_id5 = (SqlUpdateStatement) daoImpl.unlockStatement;
                RoomDatabase folderDao_Impl3 = (RoomDatabase) daoImpl.database;
                SupportSQLiteStatement statement_folder_id6 = statement_folder_id5.acquire();
                statement_folder_id6.bindLong(1, this.noteId);
                try {
                    folderDao_Impl3.beginTransaction();
                    try {
                        statement_folder_id6.executeUpdateDelete();
                        folderDao_Impl3.setTransactionSuccessful();
                    } finally {
                        folderDao_Impl3.endTransaction();
                    }
                } finally {
                    statement_folder_id5.release(statement_folder_id6);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
