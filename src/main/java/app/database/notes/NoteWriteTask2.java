/*
 * Performs a single insert, delete or update of a Note as one transaction on the DAO's database.
 * Each branch begins a transaction, writes through the matching adapter, marks the transaction
 * successful and always ends it in finally, so a failure rolls the write back. Insert returns the
 * new row id; the other branches return Unit.
 */
package app.database.notes;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minetec.unrealnotepad.database.entity.Note;

import java.util.concurrent.Callable;

import kotlin.Unit;

// Runs a single write on a note: 0 inserts, 1 deletes, anything else updates.
public final class NoteWriteTask2 implements Callable {

    public final int operation;
    public final NoteDao dao;
    public final Note note;

    public NoteWriteTask2(NoteDao noteDao, Note note, int operation) {
        this.operation = operation;
        this.dao = noteDao;
        this.note = note;
    }

    @Override
    public final Object call() {
        switch (operation) {

            case 0:
                NoteDao dao = this.dao;
                RoomDatabase database = dao.database;
                database.beginTransaction();

                try {
                    NoteInsertionAdapter insertAdapter = dao.insertAdapter;
                    SupportSQLiteStatement statement = insertAdapter.acquire();
                    Object rowId;

                    try {
                        insertAdapter.bind(statement, this.note);
                        // executeInsert returns the new row id, or -1 if no row was inserted.
                        rowId = statement.executeInsert();
                    } finally {
                        // The statement goes back to the adapter before the commit, and also when
                        // binding or the insert throws.
                        insertAdapter.release(statement);
                    }

                    // Reached only after the insert; an exception skips it, so endTransaction
                    // rolls back.
                    database.setTransactionSuccessful();
                    return rowId;
                } finally {
                    database.endTransaction();
                }

            case 1:
                NoteDao deleteDao = this.dao;

                database = deleteDao.database;
                database.beginTransaction();

                try {
                    // The coroutine gets Unit, so callers cannot see how many rows were removed.
                    deleteDao.deleteAdapter.handle(this.note);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }

            default:
                NoteDao updateDao = this.dao;

                database = updateDao.database;
                database.beginTransaction();

                try {
                    updateDao.updateAdapter.handle(this.note);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
        }
    }
}
