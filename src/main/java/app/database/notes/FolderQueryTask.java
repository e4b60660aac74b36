/*
 * Runs one read query against the Room database held by a FolderDao and maps the cursor to a
 * result chosen by kind. The result is a single Folders, a list of nullable Integers, a single
 * String, a list of FolderData or MoveToData, or a single FolderInfo. Every branch opens its
 * cursor with DBUtil.query and closes it in a finally block. Kinds 0, 1, 2 and the default also
 * release the RoomSQLiteQuery there, so for those kinds call should run once. Kinds 3 to 6 keep
 * the query for repeated calls and finalize releases it.
 */
package app.database.notes;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.FolderData;
import app.data.FolderInfo;
import app.data.MoveToData;

import com.minetec.unrealnotepad.database.entity.Folders;

import dao.FolderDao;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class FolderQueryTask implements Callable {
    /**
     * Selects both how the cursor is mapped and whether call releases the query. Any value above 6
     * or below 0 takes the default FolderInfo path.
     */
    public final int kind;
    /**
     * Every branch casts its database field to RoomDatabase, so that field must hold one.
     */
    public final FolderDao database;
    public final RoomSQLiteQuery query;

    public FolderQueryTask(FolderDao database, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.database = database;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                {
                    RoomDatabase folderDao_Impl1 = (RoomDatabase) this.database.database;
                    RoomSQLiteQuery _statement = this.query;
                    // The false argument asks for no copied cursor, and the null argument means no
                    // cancellation signal.
                    Cursor _cursor = DBUtil.query(folderDao_Impl1, _statement, false, null);
                    Object _result;
                    try {
                        // Kind 0 finds its columns by name, so the query may list them in any
                        // order. getColumnIndexOrThrow throws if any of the seven columns is
                        // missing.
                        int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
                        int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_name");
                        int _cursorIndexOfFolderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_color");
                        int _cursorIndexOfFolderIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_icon_path");
                        int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_folder_id");
                        int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
                        int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
                        _result = null;
                        // Only the first row is read. An empty cursor leaves the result null, and
                        // any extra rows are ignored.
                        if (_cursor.moveToFirst()) {
                            int _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
                            String _tmpFolderName = _cursor.isNull(_cursorIndexOfFolderName) ? null : _cursor.getString(_cursorIndexOfFolderName);
                            int _tmpFolderColor = _cursor.getInt(_cursorIndexOfFolderColor);
                            String _tmpFolderIconPath = _cursor.isNull(_cursorIndexOfFolderIcon) ? null : _cursor.getString(_cursorIndexOfFolderIcon);
                            int _tmpParentFolderId = _cursor.getInt(_cursorIndexOfParentFolderId);
                            // Any nonzero stored value counts as locked, so 2 reads as true just
                            // like 1.
                            boolean _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                            String _tmpModifiedTime = _cursor.isNull(_cursorIndexOfModifiedTime) ? null : _cursor.getString(_cursorIndexOfModifiedTime);
                            _result = new Folders(_tmpFolderId, _tmpFolderName, _tmpFolderColor, _tmpFolderIconPath, _tmpParentFolderId, _tmpLocked, _tmpModifiedTime);
                        }
                    } finally {
                        // Closing and releasing here also run when a column lookup throws.
                        _cursor.close();
                        _statement.release();
                    }
                    return _result;
                }
            case 1:
                {
                    RoomDatabase folderDao_Impl4 = (RoomDatabase) this.database.database;
                    RoomSQLiteQuery _statement4 = this.query;
                    Cursor _cursor7 = DBUtil.query(folderDao_Impl4, _statement4, false, null);
                    ArrayList _result2;
                    try {
                        // The list is presized to the row count so it does not have to grow while
                        // rows are copied.
                        _result2 = new ArrayList<>(_cursor7.getCount());
                        while (_cursor7.moveToNext()) {
                            // Only column 0 is read. A SQL NULL becomes a null list entry rather
                            // than 0, so callers must accept nulls.
                            _result2.add(_cursor7.isNull(0) ? null : Integer.valueOf(_cursor7.getInt(0)));
                        }
                    } finally {
                        _cursor7.close();
                        _statement4.release();
                    }
                    return _result2;
                }
            case 2:
                {
                    RoomDatabase folderDao_Impl6 = (RoomDatabase) this.database.database;
                    RoomSQLiteQuery _statement6 = this.query;
                    Cursor _cursor10 = DBUtil.query(folderDao_Impl6, _statement6, false, null);
                    try {
                        // Yields null both when there is no row and when the first row holds NULL.
                        // The finally block still runs after this return.
                        return _cursor10.moveToFirst() && !_cursor10.isNull(0) ? _cursor10.getString(0) : null;
                    } finally {
                        _cursor10.close();
                        _statement6.release();
                    }
                }
            case 3:
                {
                    // Unlike kinds 0 to 2, this branch never releases the query, so the same query
                    // serves later calls until finalize releases it.
                    Cursor _cursor10 = DBUtil.query((RoomDatabase) this.database.database, this.query, false, null);
                    ArrayList _result5;
                    try {
                        _result5 = new ArrayList<>(_cursor10.getCount());
                        while (_cursor10.moveToNext()) {
                            // Kind 3 maps columns by position, so the query must select exactly
                            // these ten in this order: id, name, icon path, note count, parent id,
                            // modified time, color, locked, last note id and first note id.
                            int _tmpFolderId = _cursor10.getInt(0);
                            String _tmpFolderName = _cursor10.isNull(1) ? null : _cursor10.getString(1);
                            String _tmpFolderIconPath = _cursor10.isNull(2) ? null : _cursor10.getString(2);
                            int _tmpNoOfNotes = _cursor10.getInt(3);
                            int _tmpParentFolderId = _cursor10.getInt(4);
                            String _tmpModifiedTime = _cursor10.isNull(5) ? null : _cursor10.getString(5);
                            int _tmpFolderColor = _cursor10.getInt(6);
                            // Here color is column 6 and locked is column 7, the reverse of kinds
                            // 4 and 5.
                            boolean _tmpLocked = _cursor10.getInt(7) != 0;
                            int _tmpLastNoteId = _cursor10.getInt(8);
                            // Column 8 is read as the last note id and column 9 as the first,
                            // which is also the reverse of kinds 4 and 5. The constructor takes
                            // the first id before the last.
                            int _tmpFirstNoteId = _cursor10.getInt(9);
                            _result5.add(new FolderData(_tmpFolderId, _tmpFolderName, _tmpFolderColor, _tmpFolderIconPath, _tmpNoOfNotes, _tmpParentFolderId, _tmpLocked, _tmpModifiedTime, _tmpFirstNoteId, _tmpLastNoteId));
                        }
                    } finally {
                        _cursor10.close();
                    }
                    return _result5;
                }
            case 4:
                {
                    Cursor _cursor10 = DBUtil.query((RoomDatabase) this.database.database, this.query, false, null);
                    ArrayList _result52;
                    try {
                        _result52 = new ArrayList<>(_cursor10.getCount());
                        while (_cursor10.moveToNext()) {
                            // Kinds 4 and 5 share one mapping: locked is column 6, color is 7, the
                            // first note id is 8 and the last note id is 9. A query written for
                            // kind 3 would swap these values.
                            int _tmpFolderId = _cursor10.getInt(0);
                            String _tmpFolderName = _cursor10.isNull(1) ? null : _cursor10.getString(1);
                            String _tmpFolderIconPath = _cursor10.isNull(2) ? null : _cursor10.getString(2);
                            int _tmpNoOfNotes = _cursor10.getInt(3);
                            int _tmpParentFolderId = _cursor10.getInt(4);
                            String _tmpModifiedTime = _cursor10.isNull(5) ? null : _cursor10.getString(5);
                            boolean _tmpLocked = _cursor10.getInt(6) != 0;
                            int _tmpFolderColor = _cursor10.getInt(7);
                            int _tmpFirstNoteId = _cursor10.getInt(8);
                            int _tmpLastNoteId = _cursor10.getInt(9);
                            _result52.add(new FolderData(_tmpFolderId, _tmpFolderName, _tmpFolderColor, _tmpFolderIconPath, _tmpNoOfNotes, _tmpParentFolderId, _tmpLocked, _tmpModifiedTime, _tmpFirstNoteId, _tmpLastNoteId));
                        }
                    } finally {
                        _cursor10.close();
                    }
                    return _result52;
                }
            case 5:
                {
                    Cursor _cursor10 = DBUtil.query((RoomDatabase) this.database.database, this.query, false, null);
                    ArrayList _result6;
                    try {
                        _result6 = new ArrayList<>(_cursor10.getCount());
                        while (_cursor10.moveToNext()) {
                            // Uses the same positional mapping as kind 4; only the query supplied
                            // with the task differs.
                            int _tmpFolderId = _cursor10.getInt(0);
                            String _tmpFolderName = _cursor10.isNull(1) ? null : _cursor10.getString(1);
                            String _tmpFolderIconPath = _cursor10.isNull(2) ? null : _cursor10.getString(2);
                            int _tmpNoOfNotes = _cursor10.getInt(3);
                            int _tmpParentFolderId = _cursor10.getInt(4);
                            String _tmpModifiedTime = _cursor10.isNull(5) ? null : _cursor10.getString(5);
                            boolean _tmpLocked = _cursor10.getInt(6) != 0;
                            int _tmpFolderColor = _cursor10.getInt(7);
                            int _tmpFirstNoteId = _cursor10.getInt(8);
                            int _tmpLastNoteId = _cursor10.getInt(9);
                            _result6.add(new FolderData(_tmpFolderId, _tmpFolderName, _tmpFolderColor, _tmpFolderIconPath, _tmpNoOfNotes, _tmpParentFolderId, _tmpLocked, _tmpModifiedTime, _tmpFirstNoteId, _tmpLastNoteId));
                        }
                    } finally {
                        _cursor10.close();
                    }
                    return _result6;
                }
            case 6:
                {
                    Cursor _cursor10 = DBUtil.query((RoomDatabase) this.database.database, this.query, false, null);
                    ArrayList _result7;
                    try {
                        _result7 = new ArrayList<>(_cursor10.getCount());
                        while (_cursor10.moveToNext()) {
                            // Reads six positional columns: target id, name, icon path, parent id,
                            // color and a sixth int. All six are passed to MoveToData in the order
                            // they are read.
                            int _tmpMoveToId = _cursor10.getInt(0);
                            String _tmpMoveName = _cursor10.isNull(1) ? null : _cursor10.getString(1);
                            String _tmpMoveIconPath = _cursor10.isNull(2) ? null : _cursor10.getString(2);
                            int _tmpMoveToParentId = _cursor10.getInt(3);
                            int _tmpFolderColor = _cursor10.getInt(4);
                            int _tmpFolderPath = _cursor10.getInt(5);
                            _result7.add(new MoveToData(_tmpMoveToId, _tmpMoveName, _tmpMoveIconPath, _tmpMoveToParentId, _tmpFolderColor, _tmpFolderPath));
                        }
                    } finally {
                        _cursor10.close();
                    }
                    return _result7;
                }
            default:
                {
                    RoomDatabase folderDao_Impl10 = (RoomDatabase) this.database.database;
                    RoomSQLiteQuery _statement8 = this.query;
                    Cursor _cursor13 = DBUtil.query(folderDao_Impl10, _statement8, false, null);
                    Object _result8;
                    try {
                        _result8 = null;
                        // Reads name, icon path and color by position from the first row only.
                        // With no rows the task returns null.
                        if (_cursor13.moveToFirst()) {
                            String _tmpFolderName2 = _cursor13.isNull(0) ? null : _cursor13.getString(0);
                            String _tmpFolderIconPath3 = _cursor13.isNull(1) ? null : _cursor13.getString(1);
                            int _tmpFolderColor = _cursor13.getInt(2);
                            _result8 = new FolderInfo(_tmpFolderName2, _tmpFolderIconPath3, _tmpFolderColor);
                        }
                    } finally {
                        _cursor13.close();
                        _statement8.release();
                    }
                    return _result8;
                }
        }
    }

    // The observed queries (kinds 3 to 6) keep their statement until this task is collected.
    @Override
    public void finalize() throws Throwable {
        // The other kinds already released their query in call, so they only delegate to Object's
        // finalize. Kinds 3 to 6 release their query here instead of calling super.
        switch (this.kind) {
            case 3:
                this.query.release();
                return;
            case 4:
                this.query.release();
                return;
            case 5:
                this.query.release();
                return;
            case 6:
                this.query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
