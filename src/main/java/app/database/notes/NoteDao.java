package app.database.notes;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.minetec.unrealnotepad.database.entity.Note;

import converter.NoteTypeConverter;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO for notes_database. Every statement is built once here against one RoomDatabase. The
 * task classes read these public fields directly and acquire and release the statements per call.
 */
public final class NoteDao {

    public final NoteTypeConverter writeLock;
    public final NoteTypeConverter readLock;
    public final com.bumptech.glide.f_2 lruCache;

    public final NoteInsertionAdapter insertAdapter;
    public final EntityDeleteAdapter deleteAdapter;
    public final NoteUpdateAdapter updateAdapter;
    public final SqlUpdateStatement setFlagStatement;
    public final SqlUpdateStatement clearFlagStatement;
    public final SqlUpdateStatement updateTimestampStatement;
    public final SqlUpdateStatement resetStatement;
    public final SqlUpdateStatement archiveStatement;
    public final SqlUpdateStatement deleteStatement;
    public final SqlUpdateStatement restoreStatement;
    public final SqlUpdateStatement markStatement;
    public final SqlUpdateStatement colorStatement;
    public final SqlUpdateStatement tagStatement;
    public final RoomDatabase database;

    public NoteDao(RoomDatabase database) {

        this.writeLock = new NoteTypeConverter(1);
        this.readLock = new NoteTypeConverter(0);
        this.lruCache = new com.bumptech.glide.f_2(20);
        this.database = database;

        this.insertAdapter = new NoteInsertionAdapter(this, database);
        this.deleteAdapter = new EntityDeleteAdapter(database, 2);
        this.updateAdapter = new NoteUpdateAdapter(this, database);
        // These statements differ only by the int given to the constructor, so changing one
        // changes what every task using that field runs.
        this.setFlagStatement = new SqlUpdateStatement(database, 14);
        this.clearFlagStatement = new SqlUpdateStatement(database, 15);
        // Created without keeping a reference.
        new SqlUpdateStatement(database, 16);
        this.updateTimestampStatement = new SqlUpdateStatement(database, 17);
        this.resetStatement = new SqlUpdateStatement(database, 18);
        this.archiveStatement = new SqlUpdateStatement(database, 19);
        this.deleteStatement = new SqlUpdateStatement(database, 5);
        this.restoreStatement = new SqlUpdateStatement(database, 6);
        this.markStatement = new SqlUpdateStatement(database, 7);
        // Created without keeping a reference.
        new SqlUpdateStatement(database, 8);
        new SqlUpdateStatement(database, 9);
        new SqlUpdateStatement(database, 10);
        new SqlUpdateStatement(database, 11);
        this.colorStatement = new SqlUpdateStatement(database, 12);
        this.tagStatement = new SqlUpdateStatement(database, 13);
    }

    public final Object insertNote(Note note, Continuation continuation) {
        final Callable<Long> callable = new NoteWriteTask2(this, note, 0);
        // Kind 0 makes the task insert, so the coroutine resumes with the new row id.
        return CoroutinesRoom.b(this.database, callable, continuation);
    }

    public final Object getAllNotes(Continuation continuation) {
        // Takes no bind arguments, and the newest notes come first by id.
        RoomSQLiteQuery statement = RoomSQLiteQuery.e(0, "SELECT * FROM notes_database ORDER BY id DESC");

        CancellationSignal cancellationSignal = new CancellationSignal();
        Callable block = new NoteQueryCallable(this, statement, 19);

        return CoroutinesRoom.a(this.database, cancellationSignal, block, continuation);
    }

    public final Object getNoteById(long id, Continuation continuation) {
        // Holds one argument, bound here because the query object is handed to the callable fully
        // prepared.
        RoomSQLiteQuery statement = RoomSQLiteQuery.e(1, "SELECT * FROM notes_database WHERE id = ?");
        statement.bindLong(1, id);

        CancellationSignal someCancelling = new CancellationSignal();
        Callable block = new NoteQueryCallable(this, statement, 18);

        return CoroutinesRoom.a(this.database, someCancelling, block, continuation);
    }
}
