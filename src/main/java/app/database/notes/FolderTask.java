/*
 * Writes one Folders row inside its own transaction, using adapters taken from the FolderDao.
 * updateAdapter must hold an EntityDeleteAdapter and insertAdapter an EntityInsertAdapter, or the
 * casts throw.
 */
package app.database.notes;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minetec.unrealnotepad.database.entity.Folders;

import dao.FolderDao;

import java.util.concurrent.Callable;

/** kind 0 updates the folder, any other kind inserts it and returns the new row id. */
public final class FolderTask implements Callable {
    public final int kind;
    public final FolderDao dao;
    public final Folders folder;

    public FolderTask(FolderDao dao, Folders folder, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.folder = folder;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                {
                    FolderDao dao = this.dao;
                    RoomDatabase folderDao_Impl = (RoomDatabase) dao.database;
                    folderDao_Impl.beginTransaction();
                    try {
                        ((EntityDeleteAdapter) dao.updateAdapter).handle(this.folder);
                        // handle binds the folder and runs the adapter's statement, and the count
                        // of affected rows it returns is dropped. If handle throws, this line is
                        // skipped and endTransaction rolls the write back.
                        folderDao_Impl.setTransactionSuccessful();
                    } finally {
                        folderDao_Impl.endTransaction();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    FolderDao folderDao_Impl2 = this.dao;
                    RoomDatabase _db = (RoomDatabase) folderDao_Impl2.database;
                    _db.beginTransaction();
                    Long _result;
                    try {
                        EntityInsertAdapter _insertadapteroffolders = (EntityInsertAdapter) folderDao_Impl2.insertAdapter;
                        Folders folder = this.folder;
                        // The statement is acquired from the adapter and is returned through
                        // release in the inner finally, even when binding or executing throws.
                        SupportSQLiteStatement _stmt = _insertadapteroffolders.acquire();
                        long _rowId;
                        try {
                            _insertadapteroffolders.bind(_stmt, folder);
                            // executeInsert yields the new row id. It becomes the task's Long
                            // result, but only after the transaction is marked successful.
                            _rowId = _stmt.executeInsert();
                        } finally {
                            _insertadapteroffolders.release(_stmt);
                        }
                        _result = _rowId;
                        _db.setTransactionSuccessful();
                    } finally {
                        _db.endTransaction();
                    }
                    return _result;
                }
        }
    }
}
