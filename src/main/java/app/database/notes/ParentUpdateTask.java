package app.database.notes;

import androidx.room.A_2;
import androidx.room.t_2;

import java.util.concurrent.Callable;

import sqlite.SqlStatement;

public final class ParentUpdateTask implements Callable {
    public final FolderDaoImpl dao;
    public final int folderId;
    public final int parentId;

    public ParentUpdateTask(FolderDaoImpl dao, int folderId, int parentId) {
        this.dao = dao;
        this.folderId = folderId;
        this.parentId = parentId;
    }

    @Override
    public final Object call() {
        FolderDaoImpl daoImpl = this.dao;
        // The move SQL is "SET parent_folder_id = ? WHERE folderId = ?", so placeholder 1 is the
        // new parent and placeholder 2 the folder being moved.
        A_2 statement_folder_id = (SqlUpdateStatement) daoImpl.moveStatement;
        t_2 folderDao_Impl = (t_2) daoImpl.database;
        SqlStatement statement_folder_id2 = statement_folder_id.a();
        // This binds folderId into the parent slot and parentId into the id slot; callers must
        // pass arguments in the order that matches that binding.
        statement_folder_id2.bindLong(1, this.folderId);
        statement_folder_id2.bindLong(2, this.parentId);
        // Release of the statement sits in the outer finally so it happens after the transaction
        // has ended, on success or failure.
        try {
            folderDao_Impl.b();
            try {
                statement_folder_id2.executeUpdateDelete();
                folderDao_Impl.m();
            } finally {
                folderDao_Impl.i();
            }
        } finally {
            statement_folder_id.d(statement_folder_id2);
        }
        return kotlin.Unit.INSTANCE;
    }
}
