/*
 * Implements the notes DAO on Room: every write and read on the notes_database table goes through
 * here. The constructor creates the converters, the insert, delete and update adapters and a set
 * of numbered SqlUpdateStatement objects, and the task classes then read these from the DAO's
 * fields. Write methods wrap a task in a Callable and pass it to CoroutinesRoom.execute with
 * inTransaction true. One-shot reads build a RoomSQLiteQuery and pass it to a NoteQueryCallable
 * whose kind number selects the row mapping, and they run with a CancellationSignal. Observable
 * reads go through live(), which ties a callable to its tables so that the LiveData queries again
 * after those tables change.
 */
package app.database.notes;

import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.ChooseNoteData;
import app.data.RecentData;
import app.data.SearchData;

import com.minetec.unrealnotepad.database.entity.Note;
import com.minetec.unrealnotepad.database.entity.NoteBody;

import converter.NoteTypeConverter;
import dao.NotesDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NoteDao implements NotesDao {

    public final NoteTypeConverter __listConverter;
    public final NoteTypeConverter __coverConverter;
    public final NoteTypeConverter __noteBgConverter;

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
    public final SqlUpdateStatement favouriteStatement;
    public final SqlUpdateStatement unFavouriteStatement;
    public final RoomDatabase database;

    public NoteDao(RoomDatabase database) {

        // Three separate converter instances; the adapters and query callables reach them through
        // the fields of this DAO.
        this.__listConverter = new NoteTypeConverter();
        this.__coverConverter = new NoteTypeConverter();
        this.__noteBgConverter = new NoteTypeConverter();
        this.database = database;

        // The adapters take this DAO as well as the database, so they must be built after the
        // converter fields above are set.
        this.insertAdapter = new NoteInsertionAdapter(this, database);
        this.deleteAdapter = new EntityDeleteAdapter(database, 2);
        this.updateAdapter = new NoteUpdateAdapter(this, database);
        // Callers reach these statements through NoteFlagUpdateTask kinds rather than by name:
        // restoreNote (kind 0) runs resetStatement, lockNote (kind 1) runs archiveStatement and
        // unlockNote (kind 2) runs deleteStatement.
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
        this.unFavouriteStatement = new SqlUpdateStatement(database, 8);
        this.favouriteStatement = new SqlUpdateStatement(database, 9);
        new SqlUpdateStatement(database, 10);
        new SqlUpdateStatement(database, 11);
        this.colorStatement = new SqlUpdateStatement(database, 12);
        this.tagStatement = new SqlUpdateStatement(database, 13);
    }

    public final Object insertNote(Note note, Continuation<? super Long> continuation) {
        // Kind 0 is the insert branch, so the coroutine resumes with the new row id that
        // executeInsert returned.
        final Callable<Long> callable = new NoteWriteTask2(this, note, 0);
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    public final Object getAllNotes(Continuation<? super List<Note>> continuation) {
        // The 0 is the number of bind arguments, because this SQL has no placeholder.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM notes_database ORDER BY id DESC", 0);

        CancellationSignal cancellationSignal = new CancellationSignal();
        // Kind 19 tells NoteQueryCallable how to turn the rows into the result; inTransaction
        // false below means the read runs without a transaction.
        Callable block = new NoteQueryCallable(this, statement, 19);

        return CoroutinesRoom.execute(this.database, false, cancellationSignal, block, continuation);
    }

    public final Object getNoteById(long id, Continuation<? super Note> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM notes_database WHERE id = ?", 1);
        // Bind indexes start at 1, matching the single ? in the SQL.
        statement.bindLong(1, id);

        CancellationSignal someCancelling = new CancellationSignal();
        // The signal lets a cancelled coroutine stop the query while it is running.
        Callable block = new NoteQueryCallable(this, statement, 18);

        return CoroutinesRoom.execute(this.database, false, someCancelling, block, continuation);
    }

    // Notes each list screen shows; the screens differ only in these filters and in their order.
    private static final String LIVE = "trash = 0 AND archive = 0 AND locked = 0";
    private static final String ARCHIVED = "trash = 0 AND locked = 0 AND archive = 1";
    private static final String LOCKED = "trash = 0 AND locked = 1";
    private static final String TRASHED = "trash = 1";
    /**
     * Newest edit first.
     */
    private static final String MODIFIED = "modifiedTime DESC";
    /**
     * Title order that ignores letter case, so "apple" and "Apple" sort next to each other.
     */
    private static final String AZ = "title COLLATE NOCASE";
    /**
     * A higher id is taken as a later creation, so the newest notes come first.
     */
    private static final String CREATED = "id DESC";

    public final Object updateNote(Note note, Continuation<? super Unit> continuation) {
        // Kind 2 falls to the update branch of NoteWriteTask2, which writes through updateAdapter.
        return CoroutinesRoom.execute(this.database, true, new NoteWriteTask2(this, note, 2), continuation);
    }

    public final Object deleteNote(Note note, Continuation<? super Unit> continuation) {
        // Kind 1 deletes through deleteAdapter using the Note object, while the overload below
        // deletes by id with plain SQL.
        return CoroutinesRoom.execute(this.database, true, new NoteWriteTask2(this, note, 1), continuation);
    }

    public final Object deleteNote(long id, Continuation<? super Unit> continuation) {
        return write("DELETE FROM notes_database WHERE id = ?", continuation, id);
    }

    public final Object emptyTrash(Continuation<? super Unit> continuation) {
        // Permanently removes every row that the TRASHED filter would show.
        return write("DELETE FROM notes_database WHERE trash = 1", continuation);
    }

    public final Object trashNote(long id, String trashedTime, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new NoteWriteTask(this, trashedTime, id, 0), continuation);
    }

    public final Object updateReminderStatus(long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new NoteWriteTask(this, id), continuation);
    }

    public final Object updateNoteBody(List<NoteBody> body, long id, Continuation<? super Unit> continuation) {
        // The copy means later additions or removals in the caller's list do not change what the
        // task writes.
        return CoroutinesRoom.execute(this.database, true, new NoteWriteTask(this, new ArrayList<>(body), id, 2), continuation);
    }

    // The task binds its two values into updateTimestampStatement, "SET folderId = ? WHERE id = ?".
    public final Object moveNoteToFolder(int folderId, long id, Continuation<? super Unit> continuation) {
        // NoteTimestampTask stores folderId in its noteId field and the note id in its timestamp
        // field.
        return CoroutinesRoom.execute(this.database, true, new NoteTimestampTask(this, folderId, id), continuation);
    }

    public final Object restoreNote(long id, Continuation<? super Unit> continuation) {
        // Kind 0 selects resetStatement in NoteFlagUpdateTask; the other methods below pass kinds
        // 1 to 4, 6 and 7 in the same way.
        return CoroutinesRoom.execute(this.database, true, new NoteFlagUpdateTask(this, 0, id), continuation);
    }

    public final Object lockNote(long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new NoteFlagUpdateTask(this, 1, id), continuation);
    }

    public final Object unlockNote(long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new NoteFlagUpdateTask(this, 2, id), continuation);
    }

    public final Object archiveNote(long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new NoteFlagUpdateTask(this, 3, id), continuation);
    }

    public final Object unArchiveNote(long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new NoteFlagUpdateTask(this, 4, id), continuation);
    }

    public final Object favouriteNote(long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new NoteFlagUpdateTask(this, 6, id), continuation);
    }

    public final Object unFavouriteNote(long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new NoteFlagUpdateTask(this, 7, id), continuation);
    }

    public final Object getNoteIdsInFolder(int folderId, Continuation<? super List<Long>> continuation) {
        // Kind 23 maps the single id column; folderId fills the one placeholder.
        return once(23, "SELECT id FROM notes_database WHERE folderId = ?", continuation, folderId);
    }

    public final Object getAllWithReminders(Continuation<? super List<Note>> continuation) {
        // Only trashed notes are left out, so archived and locked notes with a reminder are still
        // returned.
        return once(22, "SELECT * FROM notes_database WHERE noteReminderStatus = 1 AND trash = 0", continuation);
    }

    public final LiveData<Integer> getNoteCount() {
        // Runs again whenever notes_database is invalidated, so the count follows inserts and
        // deletes without being asked.
        return live(new NoteQueryCallable(this, query("SELECT COUNT(*) FROM notes_database"), 21), "notes_database");
    }

    public final LiveData<List<String>> getNoteDates() {
        // Skips trashed notes, and DISTINCT returns each date once however many notes share it.
        return live(new NoteQueryCallable(this, query("SELECT DISTINCT date FROM notes_database WHERE trash = 0"), 12), "notes_database");
    }

    public final LiveData<List<ChooseNoteData>> getNotesPicker() {
        // Selects only the columns the picker needs, in the order that kind 8 reads them.
        return live(new NoteQueryCallable(this, query("SELECT id, title, body, noteBg, responseColor, folderId FROM notes_database WHERE " + LIVE + " ORDER BY " + MODIFIED), 8), "notes_database");
    }

    /** Recent notes carry view type 2; 1 and 3 are the search screen's own rows. */
    public final LiveData<List<RecentData>> getRecentNoteSearchData() {
        // The highest lastSeen comes first.
        return live(new NoteQueryCallable(this, query("SELECT id, title, body, noteBg, responseColor, lastSeen, 2 FROM notes_database WHERE " + LIVE + " ORDER BY lastSeen DESC"), 6), "notes_database");
    }

    /** Folders (view type 1) then notes (view type 2), in the columns SearchData reads by name. */
    public final LiveData<List<SearchData>> getSearchAllData() {
        // UNION ALL takes its column names from the first SELECT, so note rows come out under the
        // folder aliases, for example body as bodyList and folderId as parentId. Both SELECTs must
        // keep the same ten columns, and both tables are watched.
        return live(new NoteQueryCallable(this, query("SELECT folderId AS id, folder_name AS title, '' AS bodyList, folder_icon_path AS iconPath, (SELECT COUNT(*) FROM notes_database WHERE notes_database.folderId = folder_database.folderId AND trash = 0) AS notesCount, '' AS noteBg, 0 AS responseColor, parent_folder_id AS parentId, folder_color AS folderColor, 1 AS viewType FROM folder_database UNION ALL SELECT id, title, body, '', 0, noteBg, responseColor, folderId, 0, 2 FROM notes_database WHERE " + LIVE), 7), "folder_database", "notes_database");
    }

    /**
     * Each of these list methods hands its filter and order to notes(), with limit as the last
     * argument for LIMIT ?.
     */
    public final LiveData<List<Note>> getNoteItemsLimited(int limit) { return notes(LIVE, MODIFIED, limit); }
    public final LiveData<List<Note>> getAllNoteItemsByAz(int limit) { return notes(LIVE, AZ, limit); }
    public final LiveData<List<Note>> getAllNoteItemsByDateCreated(int limit) { return notes(LIVE, CREATED, limit); }
    public final LiveData<List<Note>> getUnlabeledNotes(int limit) { return notes(LIVE + " AND folderId = 0", MODIFIED, limit); }
    public final LiveData<List<Note>> getAllUnlabeledNotesByAz(int limit) { return notes(LIVE + " AND folderId = 0", AZ, limit); }
    public final LiveData<List<Note>> getAllUnlabeledNotesByDateCreated(int limit) { return notes(LIVE + " AND folderId = 0", CREATED, limit); }
    /**
     * The arguments go in placeholder order: folderId for folderId = ?, then limit for LIMIT ?.
     */
    public final LiveData<List<Note>> getFolderNotes(int folderId, int limit) { return notes(LIVE + " AND folderId = ?", MODIFIED, folderId, limit); }
    public final LiveData<List<Note>> getFavouriteNotes(int limit) { return notes(LIVE + " AND favourite = 1", MODIFIED, limit); }
    public final LiveData<List<Note>> getAllFavouriteNotesByAz(int limit) { return notes(LIVE + " AND favourite = 1", AZ, limit); }
    public final LiveData<List<Note>> getAllFavouriteNotesByDateCreated(int limit) { return notes(LIVE + " AND favourite = 1", CREATED, limit); }
    public final LiveData<List<Note>> getReminderNotes(int limit) { return notes(LIVE + " AND noteReminderStatus = 1", MODIFIED, limit); }
    public final LiveData<List<Note>> getAllNotesWithRemindersByAz(int limit) { return notes(LIVE + " AND noteReminderStatus = 1", AZ, limit); }
    public final LiveData<List<Note>> getAllNotesWithRemindersByDateCreated(int limit) { return notes(LIVE + " AND noteReminderStatus = 1", CREATED, limit); }
    public final LiveData<List<Note>> getArchivedNotes(int limit) { return notes(ARCHIVED, MODIFIED, limit); }
    public final LiveData<List<Note>> getAllArchiveNotesByAz(int limit) { return notes(ARCHIVED, AZ, limit); }
    public final LiveData<List<Note>> getAllArchiveNotesByDateCreated(int limit) { return notes(ARCHIVED, CREATED, limit); }
    public final LiveData<List<Note>> getLockedNotes(int limit) { return notes(LOCKED, MODIFIED, limit); }
    public final LiveData<List<Note>> getAllLockedNotesByAz(int limit) { return notes(LOCKED, AZ, limit); }
    public final LiveData<List<Note>> getAllLockedNotesByDateCreated(int limit) { return notes(LOCKED, CREATED, limit); }
    public final LiveData<List<Note>> getTrashedNotes(int limit) { return notes(TRASHED, MODIFIED, limit); }
    public final LiveData<List<Note>> getAllTrashedNotesByAz(int limit) { return notes(TRASHED, AZ, limit); }
    public final LiveData<List<Note>> getAllTrashedNotesByDateCreated(int limit) { return notes(TRASHED, CREATED, limit); }

    private static RoomSQLiteQuery query(String sql, Object... args) {
        // Arguments are bound in order to the ? placeholders, so their number must match the
        // placeholders in sql.
        return RoomSQLiteQuery.copyFrom(new SimpleSQLiteQuery(sql, args));
    }

    private LiveData<List<Note>> notes(String where, String order, Object... args) {
        // Only the values are bound; where and order are pasted into the text. For example,
        // getFolderNotes(5, 20) gives "...AND folderId = ? ORDER BY modifiedTime DESC LIMIT ?"
        // bound to 5 and 20.
        return live(new NoteQueryCallable2(this, query("SELECT * FROM notes_database WHERE " + where + " ORDER BY " + order + " LIMIT ?", args), 0), "notes_database");
    }

    private LiveData live(Callable callable, String... tables) {
        // With inTransaction false, the callable runs again while the LiveData is active each time
        // any of the listed tables is invalidated.
        return this.database.getInvalidationTracker().createLiveData(tables, false, callable);
    }

    private Object once(int queryType, String sql, Continuation continuation, Object... args) {
        // The shared path for one-shot reads: a new cancellation signal each time, and a
        // NoteQueryCallable with the given kind.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new NoteQueryCallable(this, query(sql, args), queryType), continuation);
    }

    private Object write(String sql, Continuation continuation, Object... args) {
        // Run as a transaction so that its end tells Room's change tracking about the write.
        return CoroutinesRoom.execute(this.database, true, () -> this.database.runInTransaction(() -> {
            // The statement is compiled on each call rather than being held by the DAO.
            SupportSQLiteStatement statement = this.database.compileStatement(sql);
            // Binds args in order; with no args, as in emptyTrash, nothing is bound.
            SimpleSQLiteQuery.bind(statement, args);
            // The number of affected rows is dropped, so deleting an id that does not exist still
            // ends normally.
            statement.executeUpdateDelete();
            return Unit.INSTANCE;
        }), continuation);
    }
}
