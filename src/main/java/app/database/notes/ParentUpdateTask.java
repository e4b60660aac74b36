/*
 * Moves a folder under a new parent by running the FolderDao's moveStatement inside a transaction,
 * then returns Unit.
 */
package app.database.notes;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import dao.FolderDao;

import java.util.concurrent.Callable;

public final class ParentUpdateTask implements Callable {
    public final FolderDao dao;
    public final int parentId;
    public final int folderId;

    public ParentUpdateTask(FolderDao dao, int parentId, int folderId) {
        this.dao = dao;
        this.parentId = parentId;
        this.folderId = folderId;
    }

    @Override
    public final Object call() {
        FolderDao daoImpl = this.dao;
        SharedSQLiteStatement statement_folder_id = (SqlUpdateStatement) daoImpl.moveStatement;
        RoomDatabase folderDao_Impl = (RoomDatabase) daoImpl.database;
        SupportSQLiteStatement statement_folder_id2 = statement_folder_id.acquire();
        // Parameter 1 gets parentId and parameter 2 gets folderId. moveStatement's first
        // placeholder must therefore be the new parent and its second the folder being moved;
        // swapped, the wrong row would be reparented.
        statement_folder_id2.bindLong(1, this.parentId);
        statement_folder_id2.bindLong(2, this.folderId);
        try {
            folderDao_Impl.beginTransaction();
            try {
                // The count of changed rows is ignored. The finally blocks end the transaction and
                // release the shared statement even if execution throws.
                statement_folder_id2.executeUpdateDelete();
                folderDao_Impl.setTransactionSuccessful();
            } finally {
                folderDao_Impl.endTransaction();
            }
        } finally {
            statement_folder_id.release(statement_folder_id2);
        }
        return kotlin.Unit.INSTANCE;
    }
}
