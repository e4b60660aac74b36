package app.database.notes;

import androidx.room.t_2;

import com.minetec.unrealnotepad.database.entity.Folders;

import java.util.concurrent.Callable;

import sqlite.SqlStatement;

/** kind 0 updates the folder, any other kind inserts it and returns the new row id. */
public final class FolderTask implements Callable {
    public final int kind;
    public final FolderDaoImpl dao;
    public final Folders folder;

    public FolderTask(FolderDaoImpl dao, Folders folder, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.folder = folder;
    }

    @Override
    public final Object call() {
        // Each branch opens a transaction and ends it in finally, so a thrown write still closes
        // the transaction; only a call that reached m() keeps its changes.
        switch (this.kind) {
            case 0:
                {
                    FolderDaoImpl dao = this.dao;
                    t_2 folderDao_Impl = (t_2) dao.database;
                    folderDao_Impl.b();
                    try {
                        ((EntityDeleteAdapter) dao.updateAdapter).f(this.folder);
                        folderDao_Impl.m();
                    } finally {
                        folderDao_Impl.i();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    FolderDaoImpl folderDao_Impl2 = this.dao;
                    t_2 _db = (t_2) folderDao_Impl2.database;
                    _db.b();
                    Long _result;
                    try {
                        EntityInsertAdapter _insertadapteroffolders = (EntityInsertAdapter) folderDao_Impl2.insertAdapter;
                        Folders folder = this.folder;
                        // The statement is acquired from the adapter and must be released in
                        // finally, even when binding or insert throws, or it stays held.
                        SqlStatement _stmt = _insertadapteroffolders.a();
                        long _rowId;
                        try {
                            _insertadapteroffolders.e(_stmt, folder);
                            // With folderId bound as 0 the insert SQL turns it into NULL, so
                            // SQLite assigns a fresh row id, which is what this returns.
                            _rowId = _stmt.executeInsert();
                        } finally {
                            _insertadapteroffolders.d(_stmt);
                        }
                        _result = _rowId;
                        // Marked successful only after the row id is read, so a failed insert
                        // rolls back.
                        _db.m();
                    } finally {
                        _db.i();
                    }
                    return _result;
                }
        }
    }
}
