/*
 * Runs a prepared Room query against the database held by a NoteDao and turns each result row into
 * a Note, handing the list back from call(). The constructor fixes the query and a case index,
 * call() uses the index to pick one of three row-mapping methods, and finalize() returns the query
 * to Room's pool. Each mapping method opens a cursor with DBUtil.query, looks up 22 columns by
 * name, reads the rows in order and closes the cursor in a finally block. NULL text columns become
 * null, integer flags become booleans by comparing with zero, and the body, cover and noteBg text
 * goes through converters owned by the DAO. The query is read by whichever method call() picks, so
 * it has to stay unreleased until call() has returned.
 */
package app.database.notes;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.minetec.unrealnotepad.database.entity.Cover;
import com.minetec.unrealnotepad.database.entity.Note;
import com.minetec.unrealnotepad.database.model.NoteBg;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the raw Callable type, so call() is declared to return Object; a caller has to cast
 * the result to List<Note> itself.
 */
public final class NoteQueryCallable2 implements Callable {
    /**
     * Selects the mapping method in call(): 4 goes to queryNotesAgain, 5 goes to queryNotes, and 0
     * to 3 or any other value, negative ones included, go to queryAllNotes.
     */
    public final int caseIndex;
    /**
     * Shared by all three mapping methods, which read its database field to open the cursor and
     * its three converter fields to rebuild the body list, the Cover and the NoteBg.
     */
    public final NoteDao repo;
    /**
     * The one bound statement this object runs; every call() executes it again, so calling twice
     * queries twice and returns two separate lists.
     */
    public final RoomSQLiteQuery sqlQuery;

    /**
     * Stores the arguments without checking them; a null repo or query only fails later, when
     * call() or finalize() dereferences it.
     */
    public NoteQueryCallable2(NoteDao repo, final RoomSQLiteQuery query, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.repo = repo;
        sqlQuery = query;
    }

    // Every variant hands the pooled query back to Room once this callable is collected.
    @Override
    public final void finalize() {
        // The default branch also releases, so a caseIndex outside 0 to 5 still hands the query
        // back; the JVM runs finalize at most once per object, so there is a single release per
        // instance.
        switch (caseIndex) {
            case 0:
                sqlQuery.release();
                return;
            case 1:
                sqlQuery.release();
                return;
            case 2:
                sqlQuery.release();
                return;
            case 3:
                sqlQuery.release();
                return;
            case 4:
                sqlQuery.release();
                return;
            case 5:
                sqlQuery.release();
                return;
            default:
                sqlQuery.release();
                return;
        }
    }

    @Override
    public final Object call() {
        // Example: caseIndex 4 reaches queryNotesAgain, while 9 or -1 fall to the default branch
        // and run queryAllNotes. Whichever branch runs, its cursor is closed before the value
        // comes back, so the list holds no reference to the database.
        switch (caseIndex) {
            case 0:
                return queryAllNotes();
            case 1:
                return queryAllNotes();
            case 2:
                return queryAllNotes();
            case 3:
                return queryAllNotes();
            case 4:
                return queryNotesAgain();
            case 5:
                return queryNotes();
            default:
                return queryAllNotes();
        }
    }

    /**
     * Builds a list of Notes from the current query, one per row in cursor order; it adds no
     * sorting or filtering of its own, so order and selection come from the SQL alone.
     */
    private List<Note> queryNotesAgain() {
        final NoteDao dao = repo;
        // Passing false asks DBUtil not to copy the cursor into memory first, and the null signal
        // means the query cannot be cancelled from outside while it runs.
        final Cursor _cursor = DBUtil.query(dao.database, sqlQuery, false, null);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent from the
            // result, so a SELECT lacking any of these columns fails before a row is read, and the
            // finally block still closes the cursor.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
            final int _cursorIndexOfArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "archive");
            final int _cursorIndexOfTrash = CursorUtil.getColumnIndexOrThrow(_cursor, "trash");
            final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfNoteReminderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "noteReminderStatus");
            final int _cursorIndexOfNoteReminderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "noteReminderDate");
            final int _cursorIndexOfNoteReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "noteReminderTime");
            final int _cursorIndexOfNoteReminderRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "noteReminderRequestCode");
            final int _cursorIndexOfPinnedNote = CursorUtil.getColumnIndexOrThrow(_cursor, "pinnedNote");
            final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
            final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSeen");
            final int _cursorIndexOfTrashedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trashedTime");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfResponseColor = CursorUtil.getColumnIndexOrThrow(_cursor, "responseColor");
            final int _cursorIndexOfNoteBg = CursorUtil.getColumnIndexOrThrow(_cursor, "noteBg");
            // Sizing the list from getCount avoids regrowth while rows are added; an empty result
            // gives an empty list, never null.
            final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // the loop ends when it returns false.
            while (_cursor.moveToNext()) {
                final long _tmpId;
                // The id is read with no isNull check; Android's SQLite cursor yields 0 for a NULL
                // integer, so such a row would produce a Note with id 0.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpTitle;
                // Checking isNull first keeps a stored NULL apart from an empty string, so the
                // Note sees null rather than "".
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfBody);
                }
                final List _tmpBody;
                // The converter runs even when the column is NULL, so toList receives null
                // and must accept it. The Note gets whatever it returns.
                _tmpBody = dao.__listConverter.toList(_tmp);
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                final String _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getString(_cursorIndexOfTime);
                }
                final boolean _tmpFavourite;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
                // Any nonzero value counts as set: a stored 1 or 2 gives true, 0 gives false, and
                // a NULL read through getInt comes back as 0 and so false.
                _tmpFavourite = _tmp_1 != 0;
                final boolean _tmpLocked;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfLocked);
                _tmpLocked = _tmp_2 != 0;
                final boolean _tmpArchive;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfArchive);
                _tmpArchive = _tmp_3 != 0;
                final boolean _tmpTrash;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfTrash);
                _tmpTrash = _tmp_4 != 0;
                final int _tmpFolderId;
                // Read as a plain int with no null check, so a NULL folderId arrives as 0 and
                // cannot be told apart from a folder numbered 0.
                _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
                final boolean _tmpIsSelected;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsSelected);
                _tmpIsSelected = _tmp_5 != 0;
                final boolean _tmpNoteReminderStatus;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfNoteReminderStatus);
                _tmpNoteReminderStatus = _tmp_6 != 0;
                final String _tmpNoteReminderDate;
                if (_cursor.isNull(_cursorIndexOfNoteReminderDate)) {
                    _tmpNoteReminderDate = null;
                } else {
                    _tmpNoteReminderDate = _cursor.getString(_cursorIndexOfNoteReminderDate);
                }
                final String _tmpNoteReminderTime;
                if (_cursor.isNull(_cursorIndexOfNoteReminderTime)) {
                    _tmpNoteReminderTime = null;
                } else {
                    _tmpNoteReminderTime = _cursor.getString(_cursorIndexOfNoteReminderTime);
                }
                final int _tmpNoteReminderRequestCode;
                // Kept as the raw int rather than turned into a flag; like folderId, a NULL here
                // becomes 0.
                _tmpNoteReminderRequestCode = _cursor.getInt(_cursorIndexOfNoteReminderRequestCode);
                final boolean _tmpPinnedNote;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfPinnedNote);
                _tmpPinnedNote = _tmp_7 != 0;
                final String _tmpModifiedTime;
                if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
                    _tmpModifiedTime = null;
                } else {
                    _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
                }
                final String _tmpLastSeen;
                if (_cursor.isNull(_cursorIndexOfLastSeen)) {
                    _tmpLastSeen = null;
                } else {
                    _tmpLastSeen = _cursor.getString(_cursorIndexOfLastSeen);
                }
                final String _tmpTrashedTime;
                if (_cursor.isNull(_cursorIndexOfTrashedTime)) {
                    _tmpTrashedTime = null;
                } else {
                    _tmpTrashedTime = _cursor.getString(_cursorIndexOfTrashedTime);
                }
                final String _tmp_8;
                if (_cursor.isNull(_cursorIndexOfCover)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getString(_cursorIndexOfCover);
                }
                final Cover _tmpCover;
                // As with body, a NULL cover column reaches toCover as null rather than
                // being skipped.
                _tmpCover = dao.__coverConverter.toCover(_tmp_8);
                final int _tmpResponseColor;
                // The color stays the raw stored integer; no conversion happens here, and NULL
                // again becomes 0.
                _tmpResponseColor = _cursor.getInt(_cursorIndexOfResponseColor);
                final String _tmp_9;
                if (_cursor.isNull(_cursorIndexOfNoteBg)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getString(_cursorIndexOfNoteBg);
                }
                final NoteBg _tmpNoteBg;
                // Same rule for noteBg: a NULL column is passed to toNoteBg as null.
                _tmpNoteBg = dao.__noteBgConverter.toNoteBg(_tmp_9);
                // The constructor takes 22 positional values, and the order here must match Note's
                // parameter list; several neighbours share a type, such as the string date and
                // time or the boolean flags, so swapping two would still compile.
                _result.add(new Note(_tmpId, _tmpTitle, _tmpBody, _tmpDate, _tmpTime, _tmpFavourite, _tmpLocked, _tmpArchive, _tmpTrash, _tmpFolderId, _tmpIsSelected, _tmpNoteReminderStatus, _tmpNoteReminderDate, _tmpNoteReminderTime, _tmpNoteReminderRequestCode, _tmpPinnedNote, _tmpModifiedTime, _tmpLastSeen, _tmpTrashedTime, _tmpCover, _tmpResponseColor, _tmpNoteBg));
            }
            return _result;
        } finally {
            // Closing in finally frees the cursor even when a converter or a missing column throws
            // partway through, in which case no partial list is returned.
            _cursor.close();
        }
    }

    /**
     * Runs the same query and column mapping as the other two methods; call() routes caseIndex 5
     * here.
     */
    private List<Note> queryNotes() {
        final NoteDao dao = repo;
        // Same arguments as the other methods: no cursor copy and no cancellation signal, against
        // the DAO's database.
        final Cursor _cursor = DBUtil.query(dao.database, sqlQuery, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
            final int _cursorIndexOfArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "archive");
            final int _cursorIndexOfTrash = CursorUtil.getColumnIndexOrThrow(_cursor, "trash");
            final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfNoteReminderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "noteReminderStatus");
            final int _cursorIndexOfNoteReminderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "noteReminderDate");
            final int _cursorIndexOfNoteReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "noteReminderTime");
            final int _cursorIndexOfNoteReminderRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "noteReminderRequestCode");
            final int _cursorIndexOfPinnedNote = CursorUtil.getColumnIndexOrThrow(_cursor, "pinnedNote");
            final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
            final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSeen");
            final int _cursorIndexOfTrashedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trashedTime");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfResponseColor = CursorUtil.getColumnIndexOrThrow(_cursor, "responseColor");
            final int _cursorIndexOfNoteBg = CursorUtil.getColumnIndexOrThrow(_cursor, "noteBg");
            // Capacity comes from the row count; with no matching rows the loop body never runs
            // and an empty list is returned.
            final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfBody);
                }
                final List _tmpBody;
                // toList is called for every row, including rows whose body is NULL, so the
                // converter decides what a missing body becomes.
                _tmpBody = dao.__listConverter.toList(_tmp);
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                final String _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getString(_cursorIndexOfTime);
                }
                final boolean _tmpFavourite;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
                _tmpFavourite = _tmp_1 != 0;
                final boolean _tmpLocked;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfLocked);
                _tmpLocked = _tmp_2 != 0;
                final boolean _tmpArchive;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfArchive);
                _tmpArchive = _tmp_3 != 0;
                final boolean _tmpTrash;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfTrash);
                _tmpTrash = _tmp_4 != 0;
                final int _tmpFolderId;
                _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
                final boolean _tmpIsSelected;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsSelected);
                _tmpIsSelected = _tmp_5 != 0;
                final boolean _tmpNoteReminderStatus;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfNoteReminderStatus);
                _tmpNoteReminderStatus = _tmp_6 != 0;
                final String _tmpNoteReminderDate;
                if (_cursor.isNull(_cursorIndexOfNoteReminderDate)) {
                    _tmpNoteReminderDate = null;
                } else {
                    _tmpNoteReminderDate = _cursor.getString(_cursorIndexOfNoteReminderDate);
                }
                final String _tmpNoteReminderTime;
                if (_cursor.isNull(_cursorIndexOfNoteReminderTime)) {
                    _tmpNoteReminderTime = null;
                } else {
                    _tmpNoteReminderTime = _cursor.getString(_cursorIndexOfNoteReminderTime);
                }
                final int _tmpNoteReminderRequestCode;
                _tmpNoteReminderRequestCode = _cursor.getInt(_cursorIndexOfNoteReminderRequestCode);
                final boolean _tmpPinnedNote;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfPinnedNote);
                _tmpPinnedNote = _tmp_7 != 0;
                final String _tmpModifiedTime;
                if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
                    _tmpModifiedTime = null;
                } else {
                    _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
                }
                final String _tmpLastSeen;
                if (_cursor.isNull(_cursorIndexOfLastSeen)) {
                    _tmpLastSeen = null;
                } else {
                    _tmpLastSeen = _cursor.getString(_cursorIndexOfLastSeen);
                }
                final String _tmpTrashedTime;
                if (_cursor.isNull(_cursorIndexOfTrashedTime)) {
                    _tmpTrashedTime = null;
                } else {
                    _tmpTrashedTime = _cursor.getString(_cursorIndexOfTrashedTime);
                }
                final String _tmp_8;
                if (_cursor.isNull(_cursorIndexOfCover)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getString(_cursorIndexOfCover);
                }
                final Cover _tmpCover;
                // toCover receives null for a NULL cover column, and the Note stores whatever it
                // returns.
                _tmpCover = dao.__coverConverter.toCover(_tmp_8);
                final int _tmpResponseColor;
                _tmpResponseColor = _cursor.getInt(_cursorIndexOfResponseColor);
                final String _tmp_9;
                if (_cursor.isNull(_cursorIndexOfNoteBg)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getString(_cursorIndexOfNoteBg);
                }
                final NoteBg _tmpNoteBg;
                // toNoteBg likewise gets null when the noteBg column is NULL rather than the call
                // being skipped.
                _tmpNoteBg = dao.__noteBgConverter.toNoteBg(_tmp_9);
                // Each row becomes a fresh Note appended in cursor order, so the list order is
                // exactly the row order from the query.
                _result.add(new Note(_tmpId, _tmpTitle, _tmpBody, _tmpDate, _tmpTime, _tmpFavourite, _tmpLocked, _tmpArchive, _tmpTrash, _tmpFolderId, _tmpIsSelected, _tmpNoteReminderStatus, _tmpNoteReminderDate, _tmpNoteReminderTime, _tmpNoteReminderRequestCode, _tmpPinnedNote, _tmpModifiedTime, _tmpLastSeen, _tmpTrashedTime, _tmpCover, _tmpResponseColor, _tmpNoteBg));
            }
            return _result;
        } finally {
            // Runs on every exit path, including a throw from getColumnIndexOrThrow before the
            // loop starts.
            _cursor.close();
        }
    }

    /**
     * Serves caseIndex 0 to 3 and every value call() does not name explicitly, so it is also the
     * path taken for unexpected indexes.
     */
    private List<Note> queryAllNotes() {
        final NoteDao dao = repo;
        // Opens the cursor on the DAO's database; whatever this statement throws propagates out of
        // call() unchanged, since no exception is caught here.
        final Cursor _cursor = DBUtil.query(dao.database, sqlQuery, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
            final int _cursorIndexOfArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "archive");
            final int _cursorIndexOfTrash = CursorUtil.getColumnIndexOrThrow(_cursor, "trash");
            final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfNoteReminderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "noteReminderStatus");
            final int _cursorIndexOfNoteReminderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "noteReminderDate");
            final int _cursorIndexOfNoteReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "noteReminderTime");
            final int _cursorIndexOfNoteReminderRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "noteReminderRequestCode");
            final int _cursorIndexOfPinnedNote = CursorUtil.getColumnIndexOrThrow(_cursor, "pinnedNote");
            final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
            final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSeen");
            final int _cursorIndexOfTrashedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trashedTime");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfResponseColor = CursorUtil.getColumnIndexOrThrow(_cursor, "responseColor");
            final int _cursorIndexOfNoteBg = CursorUtil.getColumnIndexOrThrow(_cursor, "noteBg");
            // An empty result still returns a list, so callers can iterate without a null check.
            final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfBody);
                }
                final List _tmpBody;
                // The body arrives as text and leaves as a List built by the DAO's list converter;
                // a NULL column is passed through as null.
                _tmpBody = dao.__listConverter.toList(_tmp);
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                final String _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getString(_cursorIndexOfTime);
                }
                final boolean _tmpFavourite;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
                _tmpFavourite = _tmp_1 != 0;
                final boolean _tmpLocked;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfLocked);
                _tmpLocked = _tmp_2 != 0;
                final boolean _tmpArchive;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfArchive);
                _tmpArchive = _tmp_3 != 0;
                final boolean _tmpTrash;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfTrash);
                _tmpTrash = _tmp_4 != 0;
                final int _tmpFolderId;
                _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
                final boolean _tmpIsSelected;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsSelected);
                _tmpIsSelected = _tmp_5 != 0;
                final boolean _tmpNoteReminderStatus;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfNoteReminderStatus);
                _tmpNoteReminderStatus = _tmp_6 != 0;
                final String _tmpNoteReminderDate;
                if (_cursor.isNull(_cursorIndexOfNoteReminderDate)) {
                    _tmpNoteReminderDate = null;
                } else {
                    _tmpNoteReminderDate = _cursor.getString(_cursorIndexOfNoteReminderDate);
                }
                final String _tmpNoteReminderTime;
                if (_cursor.isNull(_cursorIndexOfNoteReminderTime)) {
                    _tmpNoteReminderTime = null;
                } else {
                    _tmpNoteReminderTime = _cursor.getString(_cursorIndexOfNoteReminderTime);
                }
                final int _tmpNoteReminderRequestCode;
                _tmpNoteReminderRequestCode = _cursor.getInt(_cursorIndexOfNoteReminderRequestCode);
                final boolean _tmpPinnedNote;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfPinnedNote);
                _tmpPinnedNote = _tmp_7 != 0;
                final String _tmpModifiedTime;
                if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
                    _tmpModifiedTime = null;
                } else {
                    _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
                }
                final String _tmpLastSeen;
                if (_cursor.isNull(_cursorIndexOfLastSeen)) {
                    _tmpLastSeen = null;
                } else {
                    _tmpLastSeen = _cursor.getString(_cursorIndexOfLastSeen);
                }
                final String _tmpTrashedTime;
                if (_cursor.isNull(_cursorIndexOfTrashedTime)) {
                    _tmpTrashedTime = null;
                } else {
                    _tmpTrashedTime = _cursor.getString(_cursorIndexOfTrashedTime);
                }
                final String _tmp_8;
                if (_cursor.isNull(_cursorIndexOfCover)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getString(_cursorIndexOfCover);
                }
                final Cover _tmpCover;
                // The cover text goes through the DAO's cover converter; as with the body, null is
                // passed on rather than filtered out.
                _tmpCover = dao.__coverConverter.toCover(_tmp_8);
                final int _tmpResponseColor;
                _tmpResponseColor = _cursor.getInt(_cursorIndexOfResponseColor);
                final String _tmp_9;
                if (_cursor.isNull(_cursorIndexOfNoteBg)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getString(_cursorIndexOfNoteBg);
                }
                final NoteBg _tmpNoteBg;
                // The same null pass-through holds for the background: toNoteBg must accept null
                // for rows without one.
                _tmpNoteBg = dao.__noteBgConverter.toNoteBg(_tmp_9);
                _result.add(new Note(_tmpId, _tmpTitle, _tmpBody, _tmpDate, _tmpTime, _tmpFavourite, _tmpLocked, _tmpArchive, _tmpTrash, _tmpFolderId, _tmpIsSelected, _tmpNoteReminderStatus, _tmpNoteReminderDate, _tmpNoteReminderTime, _tmpNoteReminderRequestCode, _tmpPinnedNote, _tmpModifiedTime, _tmpLastSeen, _tmpTrashedTime, _tmpCover, _tmpResponseColor, _tmpNoteBg));
            }
            return _result;
        } finally {
            // The cursor is always closed before the list leaves this method, so the returned
            // Notes never read from the database later.
            _cursor.close();
        }
    }
}
