/*
 * Runs NoteDao's updateTimestampStatement with two bound values inside a transaction, then hands
 * the shared statement back even if the update fails.
 */
package app.database.notes;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class NoteTimestampTask implements Callable {

    public final NoteDao dao;
    public final int noteId;
    public final long timestamp;

    public NoteTimestampTask(NoteDao dao, int id, long ts) {
        this.dao = dao;
        this.noteId = id;
        this.timestamp = ts;
    }

    @Override
    public final Object call() {
        NoteDao dao = this.dao;
        SharedSQLiteStatement updateTimestampStatement = dao.updateTimestampStatement;
        RoomDatabase database = dao.database;

        SupportSQLiteStatement statement = updateTimestampStatement.acquire();

        // noteId goes to index 1 and timestamp to index 2; moveNoteToFolder passes the folder id
        // first and the note id second.
        statement.bindLong(1, this.noteId);
        statement.bindLong(2, this.timestamp);

        try {
            database.beginTransaction();

            try {
                statement.executeUpdateDelete();
                // The transaction commits only if executeUpdateDelete returned; otherwise
                // endTransaction rolls it back.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

        } finally {
            updateTimestampStatement.release(statement);
        }

        return Unit.INSTANCE;
    }
}
