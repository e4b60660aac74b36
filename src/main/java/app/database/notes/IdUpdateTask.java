package app.database.notes;

import androidx.room.A_2;
import androidx.room.t_2;

import java.util.concurrent.Callable;

import sqlite.SqlStatement;

/** kind 0 deletes the folder, kind 1 locks it, any other kind unlocks it. */
public final class IdUpdateTask implements Callable {
    public final int kind;
    public final FolderDaoImpl dao;
    public final int noteId;

    public IdUpdateTask(FolderDaoImpl dao, int noteId, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.noteId = noteId;
    }

    @Override
    public final Object call() {
        FolderDaoImpl daoImpl;
        // Each kind uses its own prepared statement; all bind the id at position 1 only, matching
        // the single placeholder in each SQL.
        switch (this.kind) {
            case 0:
                daoImpl = this.dao;
                // The statement is acquired before the transaction starts and released after it
                // ends, so the outer finally releases it whether the update or the commit fails.
                A_2 statement_folder_id = (SqlUpdateStatement) daoImpl.deleteStatement;
                t_2 folderDao_Impl = (t_2) daoImpl.database;
                SqlStatement statement_folder_id2 = statement_folder_id.a();
                statement_folder_id2.bindLong(1, this.noteId);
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
            case 1:
                daoImpl = this.dao;
                // Same shape as the delete branch, but the statement sets locked to 1 for the
                // given folderId.
                A_2 statement_folder_id3 = (SqlUpdateStatement) daoImpl.lockStatement;
                t_2 folderDao_Impl2 = (t_2) daoImpl.database;
                SqlStatement statement_folder_id4 = statement_folder_id3.a();
                statement_folder_id4.bindLong(1, this.noteId);
                try {
                    folderDao_Impl2.b();
                    try {
                        statement_folder_id4.executeUpdateDelete();
                        folderDao_Impl2.m();
                    } finally {
                        folderDao_Impl2.i();
                    }
                } finally {
                    statement_folder_id3.d(statement_folder_id4);
                }
                return kotlin.Unit.INSTANCE;
            default:
                daoImpl = this.dao;
                // Any kind other than 0 or 1 falls here and clears the lock, so an unexpected kind
                // unlocks rather than failing.
                A_2 statement_folder_id5 = (SqlUpdateStatement) daoImpl.unlockStatement;
                t_2 folderDao_Impl3 = (t_2) daoImpl.database;
                SqlStatement statement_folder_id6 = statement_folder_id5.a();
                statement_folder_id6.bindLong(1, this.noteId);
                try {
                    folderDao_Impl3.b();
                    try {
                        statement_folder_id6.executeUpdateDelete();
                        folderDao_Impl3.m();
                    } finally {
                        folderDao_Impl3.i();
                    }
                } finally {
                    statement_folder_id5.d(statement_folder_id6);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
