/*
 * Reads the result of a Room query held by the task and runs it when called, with the integer kind
 * choosing what comes back. Kind 0 returns the first column of the first row as a nullable Integer
 * and releases its query as soon as it is read. Any other kind maps each row to a PaletteColor and
 * closes only the cursor. For kinds 1 and 2 the query is released later, in finalize, so that it
 * can be run again each time the task is called.
 */
package app.database.notes;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.data.PaletteColor;

import dao.ReminderDao;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class NoteCursorQueryTask implements Callable {

    /**
     * 0 means a single integer result; any other value means a list of PaletteColor rows built the
     * same way.
     */
    public final int kind;
    public final ReminderDao owner;
    public final RoomSQLiteQuery query;

    public NoteCursorQueryTask(ReminderDao reminderDao, RoomSQLiteQuery roomSqLiteQuery, int kind) {
        this.kind = kind;
        this.owner = reminderDao;
        this.query = roomSqLiteQuery;
    }

    @Override
    public final Object call() {
        ReminderDao dao;
        Cursor query;
        switch (kind) {
            case 0 -> {
                dao = this.owner;
                RoomDatabase database = (RoomDatabase) dao.database;
                // Runs against the owner's database with no cancellation signal, so a read that
                // has started cannot be stopped from outside.
                query = DBUtil.query(database, this.query, false, null);

                try {
                    boolean isMoveSuccessful = query.moveToFirst();
                    Integer count;
                    // moveToFirst is false for an empty result, so the caller gets null both when
                    // no row comes back and when the column is SQL NULL, never a made-up 0.
                    if (isMoveSuccessful && !query.isNull(0)) {
                        count = query.getInt(0);
                    } else {
                        count = null;
                    }

                    return count;
                } finally {
                    // Closing the cursor before releasing the query means the statement goes back
                    // to Room's pool only after nothing reads from it any more; finalize does not
                    // release this kind.
                    query.close();
                    this.query.release();
                }
            }
            case 1 -> {
                ReminderDao reminderDao = this.owner;

                Cursor cursor = DBUtil.query((RoomDatabase) reminderDao.database, this.query, false, null);

                Object rows;
                try {
                    // Sized to the row count, so the list does not need to grow while it is
                    // filled.
                    ArrayList<PaletteColor> result = new ArrayList<>(cursor.getCount());

                    while (cursor.moveToNext()) {
                        // Columns are read by position, so the SELECT behind this task must list
                        // id, colorId, the flag, themeColor and the name in exactly this order.
                        int id = cursor.getInt(0);
                        int colorId = cursor.getInt(1);
                        // The flag is stored as an integer, and any nonzero value counts as true.
                        boolean isUserColor = cursor.getInt(2) != 0;
                        int themeColor = cursor.getInt(3);
                        String colorName = cursor.isNull(4) ? null : cursor.getString(4);

                        // The constructor takes the name before themeColor, which is the reverse
                        // of the column order above.
                        PaletteColor paletteColors = new PaletteColor(id, colorId, isUserColor, colorName, themeColor);
                        result.add(paletteColors);
                    }

                    rows = result;
                } finally {
                    // Only the cursor is closed here; the query stays held so that a later call
                    // can run it again.
                    cursor.close();
                }

                return rows;
            }
            // Kind 2 and any kind other than 0 and 1 land here, with the same row mapping as kind
            // 1.
            default -> {
                dao = this.owner;

                query = DBUtil.query((RoomDatabase) dao.database, this.query, false, null);

                Object rows;
                try {
                    ArrayList<PaletteColor> result = new ArrayList<>(query.getCount());

                    while (query.moveToNext()) {
                        int id = query.getInt(0);
                        int colorId = query.getInt(1);
                        boolean isUserColor = query.getInt(2) != 0;
                        int themeColor = query.getInt(3);
                        String colorName = query.isNull(4) ? null : query.getString(4);

                        PaletteColor paletteColors = new PaletteColor(id, colorId, isUserColor, colorName, themeColor);
                        result.add(paletteColors);
                    }

                    rows = result;
                } finally {
                    query.close();
                }

                return rows;
            }
        }
    }

    // The list queries keep their statement until this task is collected.
    @Override
    public void finalize() throws Throwable {
        // Kinds 1 and 2 release their held query when the task is collected, while other kinds
        // defer to Object's finalize.
        switch (kind) {
            case 1:
                this.query.release();
                break;
            case 2:
                this.query.release();
                break;
            default:
                super.finalize();
                break;
        }
    }
}
