/*
 * Performs a one-parameter update on notes by running a statement held in a NoteDao field. The
 * kind picks the field, and the stored long is bound as the only parameter. The work runs inside a
 * transaction that is committed only if executeUpdateDelete returns normally, and the shared
 * statement is always handed back afterwards.
 */
package app.database.notes;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs one of the DAO's shared statements, picked by kind 0 to 7. Owner must be a NoteDao for
 * those kinds.
 */
public final class NoteFlagUpdateTask implements Callable {

    /**
     * Values 0 to 7 select a statement and need a NoteDao owner; any other value does no database
     * work.
     */
    public final int kind;
    public final Object owner;
    /**
     * NoteDao passes a note id here, despite the field name.
     */
    public final long timestamp;

    public NoteFlagUpdateTask(Object owner, int kind, long timestamp) {
        this.kind = kind;
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public final Object call() {
        NoteDao dao;
        SharedSQLiteStatement statement;
        RoomDatabase database;

        switch (kind) {
            case 0 -> {
                dao = (NoteDao) owner;
                statement = dao.resetStatement;
                database = dao.database;
                break;
            }
            case 1 -> {
                dao = (NoteDao) owner;
                statement = dao.archiveStatement;
                database = dao.database;
                break;
            }
            case 2 -> {
                dao = (NoteDao) owner;
                statement = dao.deleteStatement;
                database = dao.database;
                break;
            }
            case 3 -> {
                dao = (NoteDao) owner;
                statement = dao.restoreStatement;
                database = dao.database;
                break;
            }
            case 4 -> {
                dao = (NoteDao) owner;
                statement = dao.markStatement;
                database = dao.database;
                break;
            }
            case 5 -> {
                dao = (NoteDao) owner;
                statement = dao.tagStatement;
                database = dao.database;
                break;
            }
            case 6 -> {
                dao = (NoteDao) owner;
                statement = dao.favouriteStatement;
                database = dao.database;
                break;
            }
            case 7 -> {
                dao = (NoteDao) owner;
                statement = dao.unFavouriteStatement;
                database = dao.database;
                break;
            }
            default -> {
                // Not a database task: the merged Crashlytics fatal-event report, whose logger is
                // not part of this build, so the event is not sent.
                // Returns null rather than Unit.INSTANCE, since no database work ran.
                return null;
            }

        }

        // acquire hands out the shared compiled statement, so it must go back through release,
        // which the outer finally does even if beginTransaction throws.
        SupportSQLiteStatement compiled = statement.acquire();

        // Only index 1 is bound, so any statement picked above is run with just its first
        // parameter set.
        compiled.bindLong(1, this.timestamp);
        try {
            // If executeUpdateDelete throws, endTransaction runs without setTransactionSuccessful
            // and the update is rolled back.
            database.beginTransaction();
            try {
                compiled.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

        } finally {
            statement.release(compiled);
        }

        return Unit.INSTANCE;
    }
}
