/*
 * Runs one prepared Room statement against the note DAO's database and turns the resulting cursor
 * into app objects, with the integer queryType deciding both the row mapping and who releases the
 * statement. call() opens a cursor through DBUtil.query and reads rows into a result: a list of
 * Note, FNotes, RecentData, SearchData or ChooseNoteData; a list of strings or longs; a single
 * Note; or an Integer. Text columns such as body, bodyList, cover and noteBg go through the DAO's
 * converter fields, while flag columns stored as integers become booleans. Every branch closes its
 * cursor in a finally block. Types 11, 18, 19, 20, 22 and 23 also release the statement there.
 * Types 0 to 10, 12 to 17, 21 and 24 to 29 keep the statement until finalize(), so call() can run
 * it again on the same instance.
 */
package app.database.notes;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import app.data.ChooseNoteData;
import app.data.FNotes;
import app.data.RecentData;
import app.data.SearchData;

import com.minetec.unrealnotepad.database.entity.Note;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Runs one of the note DAO's queries, chosen by {@code queryType}, and maps the cursor rows.
 */
public final class NoteQueryCallable implements Callable {
    /**
     * Selects the branch in both call() and finalize(). Because it is final, one instance always
     * runs the same mapping and keeps the same release policy for its whole life. Value 29 has no
     * case of its own in call() and falls to the default Note branch there, as does any negative
     * value or any value above 29.
     */
    public final int queryType;
    /**
     * Supplies the RoomDatabase the statement runs on, through its database field. It also
     * supplies the converters used to decode stored text: __listConverter for body and bodyList,
     * __coverConverter for cover, and __noteBgConverter for noteBg. Branches 12, 20, 21 and 23
     * read only its database, because they return plain values.
     */
    public final NoteDao dao;
    /**
     * Holds the already bound query, whose SQL decides which rows come back; this class executes
     * it and never inspects it. For types whose call() leaves it unreleased, the same object is
     * executed again on each call() until finalize() releases it.
     */
    public final RoomSQLiteQuery statement;

    /**
     * Stores the three values without checking them and runs nothing. The query executes only when
     * call() is invoked. The parameters arrive as dao, statement, type, which is not the order in
     * which the fields are declared.
     */
    public NoteQueryCallable(NoteDao noteDao, RoomSQLiteQuery statement, int queryType) {
        this.queryType = queryType;
        this.dao = noteDao;
        this.statement = statement;
    }

    // Query types that do not release the statement right after reading release it here.
    @Override
    public void finalize() throws Throwable {
        // Each listed case calls release() and returns without calling super.finalize(); only the
        // default branch calls super.finalize(). The six values with no case here (11, 18, 19, 20,
        // 22 and 23) are exactly the types whose call() releases in its own finally block, so no
        // type is released by both methods. The release happens only when the garbage collector
        // finalizes the object, which has no fixed time, so until then the statement stays held by
        // this instance.
        switch (queryType) {
            // Type 0 maps Note rows in call() and closes only the cursor, so its statement is
            // released here.
            case 0:
                this.statement.release();
                break;
            // Type 1 is another Note list that keeps its statement through call().
            case 1:
                this.statement.release();
                break;
            // Type 2 builds FNotes by column name in call() and keeps the statement held.
            case 2:
                this.statement.release();
                break;
            // Types 3, 4 and 5 are Note lists like type 0, each leaving release to this method.
            case 3:
                this.statement.release();
                break;
            case 4:
                this.statement.release();
                break;
            case 5:
                this.statement.release();
                break;
            // Type 6 reads RecentData by fixed column positions; its statement is released here.
            case 6:
                this.statement.release();
                break;
            // Type 7 builds SearchData and type 8 builds ChooseNoteData; neither releases in
            // call().
            case 7:
                this.statement.release();
                break;
            case 8:
                this.statement.release();
                break;
            // Types 9 and 10 are FNotes lists by name, matching type 2's release policy.
            case 9:
                this.statement.release();
                break;
            case 10:
                this.statement.release();
                break;
            // Type 12 returns a list of strings. Type 11 is skipped just before it because call()
            // releases type 11 itself.
            case 12:
                this.statement.release();
                break;
            // Type 13 is a Note list; type 14 is FNotes by name. Both keep their statement until
            // this point.
            case 13:
                this.statement.release();
                break;
            case 14:
                this.statement.release();
                break;
            // Types 15, 16 and 17 read FNotes by position and are released here. Types 18, 19 and
            // 20 that follow in call() are absent from this switch because they release
            // themselves.
            case 15:
                this.statement.release();
                break;
            case 16:
                this.statement.release();
                break;
            case 17:
                this.statement.release();
                break;
            // Type 21 returns a nullable Integer like type 20. Unlike type 20, it leaves its
            // statement held after call(), so it needs this release while type 20 does not.
            case 21:
                this.statement.release();
                break;
            // The numbering jumps past 22 and 23 because both release inside call(). Types 24
            // through 28 are Note lists released here.
            case 24:
                this.statement.release();
                break;
            case 25:
                this.statement.release();
                break;
            case 26:
                this.statement.release();
                break;
            case 27:
                this.statement.release();
                break;
            case 28:
                this.statement.release();
                break;
            // Type 29 has no case in call() and is mapped there by the default Note branch, yet
            // its statement is still released here.
            case 29:
                this.statement.release();
                break;
            // Reached by 11, 18, 19, 20, 22 and 23, and by any value outside 0 to 29. It defers to
            // Object's finalize, which does nothing by default.
            default:
                super.finalize();
                break;
        }
    }

    /**
     * Dispatches on queryType and executes the statement once through DBUtil.query on the DAO's
     * database. All reads finish before the finally block closes the cursor. The declared return
     * type is Object because the branches return different things: an ArrayList of entities or
     * scalars, a single Note or null, or an Integer or null. A caller must cast according to the
     * type it constructed the object with. This override declares no checked exception, so
     * exceptions from the cursor or converters surface as unchecked ones.
     */
    @Override
    public final Object call() {
        // No case falls through: each branch returns from inside its try. The matching finally
        // block runs after the return value is computed, and also when a converter or constructor
        // throws partway through the rows, in which case the partly built list is discarded.
        switch (queryType) {
            // Type 0 returns a list of Note, one per row in cursor order, and keeps the statement
            // for finalize(). Types 1, 3, 4, 5, 11, 13, 19, 22, 24 to 28 and the default branch
            // share this same 22-column mapping. They differ only in the statement that was bound
            // and in whether it is released inside call().
            case 0:
                // This one local reference serves both the query call and the three converters
                // used per row in the loop below.
                NoteDao noteDao = this.dao;
                // The false and null arguments are Room's maybeCopy flag and cancellation signal.
                // The cursor is used as returned, without being copied into memory first, and no
                // signal can cancel the query.
                Cursor query = DBUtil.query(noteDao.database, this.statement, false, null);
                try {
                    // Columns are located by name, so the SELECT may list them in any order. All
                    // twenty-two lookups run once per query rather than once per row.
                    int columnIndex = CursorUtil.getColumnIndex(query, "id");
                    int columnIndex2 = CursorUtil.getColumnIndex(query, "title");
                    int columnIndex3 = CursorUtil.getColumnIndex(query, "body");
                    int columnIndex4 = CursorUtil.getColumnIndex(query, "date");
                    int columnIndex5 = CursorUtil.getColumnIndex(query, "time");
                    int columnIndex6 = CursorUtil.getColumnIndex(query, "favourite");
                    int columnIndex7 = CursorUtil.getColumnIndex(query, "locked");
                    int columnIndex8 = CursorUtil.getColumnIndex(query, "archive");
                    int columnIndex9 = CursorUtil.getColumnIndex(query, "trash");
                    int columnIndex10 = CursorUtil.getColumnIndex(query, "folderId");
                    int columnIndex11 = CursorUtil.getColumnIndex(query, "isSelected");
                    int columnIndex12 = CursorUtil.getColumnIndex(query, "noteReminderStatus");
                    int columnIndex13 = CursorUtil.getColumnIndex(query, "noteReminderDate");
                    int columnIndex14 = CursorUtil.getColumnIndex(query, "noteReminderTime");
                    int columnIndex15 = CursorUtil.getColumnIndex(query, "noteReminderRequestCode");
                    int columnIndex16 = CursorUtil.getColumnIndex(query, "pinnedNote");
                    int columnIndex17 = CursorUtil.getColumnIndex(query, "modifiedTime");
                    int columnIndex18 = CursorUtil.getColumnIndex(query, "lastSeen");
                    int columnIndex19 = CursorUtil.getColumnIndex(query, "trashedTime");
                    int columnIndex20 = CursorUtil.getColumnIndex(query, "cover");
                    int columnIndex21 = CursorUtil.getColumnIndex(query, "responseColor");
                    int columnIndex22 = CursorUtil.getColumnIndex(query, "noteBg");
                    // getCount() only sets the initial capacity. A query with no matching rows
                    // returns an empty list, never null, and three matching notes give a list of
                    // size three.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    // A fresh cursor sits before the first row. The first moveToNext() lands on
                    // row 0, and the loop ends when it returns false after the last row.
                    while (query.moveToNext()) {
                        // Note ids are read as long, while the FNotes and SearchData branches read
                        // their id column as int.
                        long j = query.getLong(columnIndex);
                        // title is checked with isNull first, so a SQL NULL arrives in Note as a
                        // Java null rather than depending on what getString does with NULL.
                        String string = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                        // body stays raw text here and is decoded by __listConverter.toList in the
                        // constructor call below. A NULL body reaches the converter as null.
                        String string2 = query.isNull(columnIndex3) ? null : query.getString(columnIndex3);
                        // Arguments follow the lookup order above. Flags are read as getInt(...)
                        // != 0, so favourite 1 gives true, 0 gives false, and any other nonzero
                        // value such as 2 also gives true. folderId, noteReminderRequestCode and
                        // responseColor stay plain ints. date, time, the reminder date and time,
                        // modifiedTime, lastSeen and trashedTime are passed as unparsed strings
                        // that may be null. cover and noteBg text go through their converters.
                        arrayList.add(new Note(j, string, noteDao.__listConverter.toList(string2), query.isNull(columnIndex4) ? null : query.getString(columnIndex4), query.isNull(columnIndex5) ? null : query.getString(columnIndex5), query.getInt(columnIndex6) != 0, query.getInt(columnIndex7) != 0, query.getInt(columnIndex8) != 0, query.getInt(columnIndex9) != 0, query.getInt(columnIndex10), query.getInt(columnIndex11) != 0, query.getInt(columnIndex12) != 0, query.isNull(columnIndex13) ? null : query.getString(columnIndex13), query.isNull(columnIndex14) ? null : query.getString(columnIndex14), query.getInt(columnIndex15), query.getInt(columnIndex16) != 0, query.isNull(columnIndex17) ? null : query.getString(columnIndex17), query.isNull(columnIndex18) ? null : query.getString(columnIndex18), query.isNull(columnIndex19) ? null : query.getString(columnIndex19), noteDao.__coverConverter.toCover(query.isNull(columnIndex20) ? null : query.getString(columnIndex20)), query.getInt(columnIndex21), noteDao.__noteBgConverter.toNoteBg(query.isNull(columnIndex22) ? null : query.getString(columnIndex22))));
                    }
                    // The list is complete when returned; the finally block then closes the cursor
                    // on the way out.
                    return arrayList;
                } finally {
                    // Closes only the cursor. The statement remains held so this object can run it
                    // again, and finalize() releases it for type 0.
                    query.close();
                }
            // Type 1 uses the same Note mapping as type 0 and also leaves the statement
            // unreleased. Which rows it returns depends only on the statement the caller bound.
            case 1:
                NoteDao noteDao2 = this.dao;
                // Opens a new cursor on every call(), so repeated calls re-read the current table
                // state through the same held statement.
                Cursor query2 = DBUtil.query(noteDao2.database, this.statement, false, null);
                try {
                    int columnIndex23 = CursorUtil.getColumnIndex(query2, "id");
                    int columnIndex24 = CursorUtil.getColumnIndex(query2, "title");
                    int columnIndex25 = CursorUtil.getColumnIndex(query2, "body");
                    int columnIndex26 = CursorUtil.getColumnIndex(query2, "date");
                    int columnIndex27 = CursorUtil.getColumnIndex(query2, "time");
                    int columnIndex28 = CursorUtil.getColumnIndex(query2, "favourite");
                    int columnIndex29 = CursorUtil.getColumnIndex(query2, "locked");
                    int columnIndex30 = CursorUtil.getColumnIndex(query2, "archive");
                    int columnIndex31 = CursorUtil.getColumnIndex(query2, "trash");
                    int columnIndex32 = CursorUtil.getColumnIndex(query2, "folderId");
                    int columnIndex33 = CursorUtil.getColumnIndex(query2, "isSelected");
                    int columnIndex34 = CursorUtil.getColumnIndex(query2, "noteReminderStatus");
                    int columnIndex35 = CursorUtil.getColumnIndex(query2, "noteReminderDate");
                    int columnIndex36 = CursorUtil.getColumnIndex(query2, "noteReminderTime");
                    int columnIndex37 = CursorUtil.getColumnIndex(query2, "noteReminderRequestCode");
                    int columnIndex38 = CursorUtil.getColumnIndex(query2, "pinnedNote");
                    int columnIndex39 = CursorUtil.getColumnIndex(query2, "modifiedTime");
                    int columnIndex40 = CursorUtil.getColumnIndex(query2, "lastSeen");
                    int columnIndex41 = CursorUtil.getColumnIndex(query2, "trashedTime");
                    int columnIndex42 = CursorUtil.getColumnIndex(query2, "cover");
                    int columnIndex43 = CursorUtil.getColumnIndex(query2, "responseColor");
                    int columnIndex44 = CursorUtil.getColumnIndex(query2, "noteBg");
                    // Sizes the list to the row count; zero rows give an empty list of capacity
                    // zero.
                    ArrayList arrayList2 = new ArrayList(query2.getCount());
                    while (query2.moveToNext()) {
                        long j2 = query2.getLong(columnIndex23);
                        String string3 = query2.isNull(columnIndex24) ? null : query2.getString(columnIndex24);
                        String string4 = query2.isNull(columnIndex25) ? null : query2.getString(columnIndex25);
                        // Same 22-argument Note construction as type 0. Changing a column's role
                        // requires editing every copy of this mapping, because each branch repeats
                        // it.
                        arrayList2.add(new Note(j2, string3, noteDao2.__listConverter.toList(string4), query2.isNull(columnIndex26) ? null : query2.getString(columnIndex26), query2.isNull(columnIndex27) ? null : query2.getString(columnIndex27), query2.getInt(columnIndex28) != 0, query2.getInt(columnIndex29) != 0, query2.getInt(columnIndex30) != 0, query2.getInt(columnIndex31) != 0, query2.getInt(columnIndex32), query2.getInt(columnIndex33) != 0, query2.getInt(columnIndex34) != 0, query2.isNull(columnIndex35) ? null : query2.getString(columnIndex35), query2.isNull(columnIndex36) ? null : query2.getString(columnIndex36), query2.getInt(columnIndex37), query2.getInt(columnIndex38) != 0, query2.isNull(columnIndex39) ? null : query2.getString(columnIndex39), query2.isNull(columnIndex40) ? null : query2.getString(columnIndex40), query2.isNull(columnIndex41) ? null : query2.getString(columnIndex41), noteDao2.__coverConverter.toCover(query2.isNull(columnIndex42) ? null : query2.getString(columnIndex42)), query2.getInt(columnIndex43), noteDao2.__noteBgConverter.toNoteBg(query2.isNull(columnIndex44) ? null : query2.getString(columnIndex44))));
                    }
                    return arrayList2;
                } finally {
                    // Cursor closed; release is left to finalize() for type 1.
                    query2.close();
                }
            // Type 2 returns a list of FNotes built from sixteen named columns. The id is an int,
            // and a bodyList column replaces Note's body. The statement is left for finalize().
            case 2:
                NoteDao noteDao3 = this.dao;
                Cursor query3 = DBUtil.query(noteDao3.database, this.statement, false, null);
                try {
                    int columnIndex45 = CursorUtil.getColumnIndex(query3, "id");
                    int columnIndex46 = CursorUtil.getColumnIndex(query3, "title");
                    // bodyList is the column decoded by __listConverter in this shape, in the role
                    // body plays in the Note branches.
                    int columnIndex47 = CursorUtil.getColumnIndex(query3, "bodyList");
                    int columnIndex48 = CursorUtil.getColumnIndex(query3, "isPinned");
                    int columnIndex49 = CursorUtil.getColumnIndex(query3, "isFavourite");
                    int columnIndex50 = CursorUtil.getColumnIndex(query3, "isSelected");
                    int columnIndex51 = CursorUtil.getColumnIndex(query3, "modifiedTime");
                    int columnIndex52 = CursorUtil.getColumnIndex(query3, "iconPath");
                    int columnIndex53 = CursorUtil.getColumnIndex(query3, "notesCount");
                    int columnIndex54 = CursorUtil.getColumnIndex(query3, "parentId");
                    int columnIndex55 = CursorUtil.getColumnIndex(query3, "locked");
                    int columnIndex56 = CursorUtil.getColumnIndex(query3, "color");
                    int columnIndex57 = CursorUtil.getColumnIndex(query3, "noteBg");
                    int columnIndex58 = CursorUtil.getColumnIndex(query3, "responseColor");
                    int columnIndex59 = CursorUtil.getColumnIndex(query3, "cover");
                    // viewType is looked up last but passed to FNotes as its eleventh argument,
                    // right after parentId, as the constructor call below shows.
                    int columnIndex60 = CursorUtil.getColumnIndex(query3, "viewType");
                    // Presized to the row count; an empty folder query gives an empty list.
                    ArrayList arrayList3 = new ArrayList(query3.getCount());
                    while (query3.moveToNext()) {
                        // The id is read as int for FNotes, where Note branches use getLong.
                        int i1 = query3.getInt(columnIndex45);
                        String string5 = query3.isNull(columnIndex46) ? null : query3.getString(columnIndex46);
                        String string6 = query3.isNull(columnIndex47) ? null : query3.getString(columnIndex47);
                        // Argument order differs from lookup order. After notesCount and parentId
                        // comes viewType, then locked as a boolean, color as an int, noteBg
                        // through its converter, responseColor as an int, and cover through its
                        // converter. Swapping two adjacent int columns here would still compile
                        // but would silently exchange their values. Only isPinned, isFavourite,
                        // isSelected and locked are turned into booleans.
                        arrayList3.add(new FNotes(i1, string5, noteDao3.__listConverter.toList(string6), query3.getInt(columnIndex48) != 0, query3.getInt(columnIndex49) != 0, query3.getInt(columnIndex50) != 0, query3.isNull(columnIndex51) ? null : query3.getString(columnIndex51), query3.isNull(columnIndex52) ? null : query3.getString(columnIndex52), query3.getInt(columnIndex53), query3.getInt(columnIndex54), query3.getInt(columnIndex60), query3.getInt(columnIndex55) != 0, query3.getInt(columnIndex56), noteDao3.__noteBgConverter.toNoteBg(query3.isNull(columnIndex57) ? null : query3.getString(columnIndex57)), query3.getInt(columnIndex58), noteDao3.__coverConverter.toCover(query3.isNull(columnIndex59) ? null : query3.getString(columnIndex59))));
                    }
                    return arrayList3;
                } finally {
                    // Only the cursor closes here; the statement stays held for repeat calls.
                    query3.close();
                }
            // Type 3 is another full Note list with release left to finalize(). Like the others,
            // it does not parse date and time; both reach Note as raw text.
            case 3:
                NoteDao noteDao4 = this.dao;
                Cursor query4 = DBUtil.query(noteDao4.database, this.statement, false, null);
                try {
                    int columnIndex67 = CursorUtil.getColumnIndex(query4, "id");
                    int columnIndex68 = CursorUtil.getColumnIndex(query4, "title");
                    int columnIndex69 = CursorUtil.getColumnIndex(query4, "body");
                    int columnIndex70 = CursorUtil.getColumnIndex(query4, "date");
                    int columnIndex71 = CursorUtil.getColumnIndex(query4, "time");
                    int columnIndex72 = CursorUtil.getColumnIndex(query4, "favourite");
                    int columnIndex73 = CursorUtil.getColumnIndex(query4, "locked");
                    int columnIndex74 = CursorUtil.getColumnIndex(query4, "archive");
                    int columnIndex75 = CursorUtil.getColumnIndex(query4, "trash");
                    int columnIndex76 = CursorUtil.getColumnIndex(query4, "folderId");
                    int columnIndex77 = CursorUtil.getColumnIndex(query4, "isSelected");
                    int columnIndex78 = CursorUtil.getColumnIndex(query4, "noteReminderStatus");
                    // Reminder date and time are read as nullable strings, and the reminder
                    // request code below is read as an int.
                    int columnIndex79 = CursorUtil.getColumnIndex(query4, "noteReminderDate");
                    int columnIndex80 = CursorUtil.getColumnIndex(query4, "noteReminderTime");
                    int columnIndex81 = CursorUtil.getColumnIndex(query4, "noteReminderRequestCode");
                    int columnIndex82 = CursorUtil.getColumnIndex(query4, "pinnedNote");
                    int columnIndex83 = CursorUtil.getColumnIndex(query4, "modifiedTime");
                    int columnIndex84 = CursorUtil.getColumnIndex(query4, "lastSeen");
                    int columnIndex85 = CursorUtil.getColumnIndex(query4, "trashedTime");
                    int columnIndex86 = CursorUtil.getColumnIndex(query4, "cover");
                    int columnIndex87 = CursorUtil.getColumnIndex(query4, "responseColor");
                    int columnIndex88 = CursorUtil.getColumnIndex(query4, "noteBg");
                    // Presizing avoids regrowth while appending; it does not limit the number of
                    // rows read.
                    ArrayList arrayList4 = new ArrayList(query4.getCount());
                    while (query4.moveToNext()) {
                        long j4 = query4.getLong(columnIndex67);
                        String string7 = query4.isNull(columnIndex68) ? null : query4.getString(columnIndex68);
                        String string8 = query4.isNull(columnIndex69) ? null : query4.getString(columnIndex69);
                        // Same mapping as type 0. A failure in any converter here aborts the loop,
                        // and the finally block still closes the cursor.
                        arrayList4.add(new Note(j4, string7, noteDao4.__listConverter.toList(string8), query4.isNull(columnIndex70) ? null : query4.getString(columnIndex70), query4.isNull(columnIndex71) ? null : query4.getString(columnIndex71), query4.getInt(columnIndex72) != 0, query4.getInt(columnIndex73) != 0, query4.getInt(columnIndex74) != 0, query4.getInt(columnIndex75) != 0, query4.getInt(columnIndex76), query4.getInt(columnIndex77) != 0, query4.getInt(columnIndex78) != 0, query4.isNull(columnIndex79) ? null : query4.getString(columnIndex79), query4.isNull(columnIndex80) ? null : query4.getString(columnIndex80), query4.getInt(columnIndex81), query4.getInt(columnIndex82) != 0, query4.isNull(columnIndex83) ? null : query4.getString(columnIndex83), query4.isNull(columnIndex84) ? null : query4.getString(columnIndex84), query4.isNull(columnIndex85) ? null : query4.getString(columnIndex85), noteDao4.__coverConverter.toCover(query4.isNull(columnIndex86) ? null : query4.getString(columnIndex86)), query4.getInt(columnIndex87), noteDao4.__noteBgConverter.toNoteBg(query4.isNull(columnIndex88) ? null : query4.getString(columnIndex88))));
                    }
                    return arrayList4;
                } finally {
                    // Statement kept; finalize() case 3 releases it.
                    query4.close();
                }
            // Type 4 returns a Note list and keeps the statement. Its mapping is identical to type
            // 0's, so the only difference from its neighbours lies in the bound SQL.
            case 4:
                NoteDao noteDao5 = this.dao;
                Cursor query5 = DBUtil.query(noteDao5.database, this.statement, false, null);
                try {
                    int columnIndex89 = CursorUtil.getColumnIndex(query5, "id");
                    int columnIndex90 = CursorUtil.getColumnIndex(query5, "title");
                    int columnIndex91 = CursorUtil.getColumnIndex(query5, "body");
                    int columnIndex92 = CursorUtil.getColumnIndex(query5, "date");
                    int columnIndex93 = CursorUtil.getColumnIndex(query5, "time");
                    int columnIndex94 = CursorUtil.getColumnIndex(query5, "favourite");
                    int columnIndex95 = CursorUtil.getColumnIndex(query5, "locked");
                    int columnIndex96 = CursorUtil.getColumnIndex(query5, "archive");
                    int columnIndex97 = CursorUtil.getColumnIndex(query5, "trash");
                    int columnIndex98 = CursorUtil.getColumnIndex(query5, "folderId");
                    int columnIndex99 = CursorUtil.getColumnIndex(query5, "isSelected");
                    // noteReminderStatus is a stored integer that the constructor call below turns
                    // into a boolean with != 0.
                    int columnIndex100 = CursorUtil.getColumnIndex(query5, "noteReminderStatus");
                    int columnIndex101 = CursorUtil.getColumnIndex(query5, "noteReminderDate");
                    int columnIndex102 = CursorUtil.getColumnIndex(query5, "noteReminderTime");
                    int columnIndex103 = CursorUtil.getColumnIndex(query5, "noteReminderRequestCode");
                    int columnIndex104 = CursorUtil.getColumnIndex(query5, "pinnedNote");
                    int columnIndex105 = CursorUtil.getColumnIndex(query5, "modifiedTime");
                    int columnIndex106 = CursorUtil.getColumnIndex(query5, "lastSeen");
                    int columnIndex107 = CursorUtil.getColumnIndex(query5, "trashedTime");
                    int columnIndex108 = CursorUtil.getColumnIndex(query5, "cover");
                    int columnIndex109 = CursorUtil.getColumnIndex(query5, "responseColor");
                    int columnIndex110 = CursorUtil.getColumnIndex(query5, "noteBg");
                    ArrayList arrayList5 = new ArrayList(query5.getCount());
                    while (query5.moveToNext()) {
                        long j5 = query5.getLong(columnIndex89);
                        String string9 = query5.isNull(columnIndex90) ? null : query5.getString(columnIndex90);
                        String string10 = query5.isNull(columnIndex91) ? null : query5.getString(columnIndex91);
                        // modifiedTime, lastSeen and trashedTime stay text and may be null. cover
                        // and noteBg are decoded once per row.
                        arrayList5.add(new Note(j5, string9, noteDao5.__listConverter.toList(string10), query5.isNull(columnIndex92) ? null : query5.getString(columnIndex92), query5.isNull(columnIndex93) ? null : query5.getString(columnIndex93), query5.getInt(columnIndex94) != 0, query5.getInt(columnIndex95) != 0, query5.getInt(columnIndex96) != 0, query5.getInt(columnIndex97) != 0, query5.getInt(columnIndex98), query5.getInt(columnIndex99) != 0, query5.getInt(columnIndex100) != 0, query5.isNull(columnIndex101) ? null : query5.getString(columnIndex101), query5.isNull(columnIndex102) ? null : query5.getString(columnIndex102), query5.getInt(columnIndex103), query5.getInt(columnIndex104) != 0, query5.isNull(columnIndex105) ? null : query5.getString(columnIndex105), query5.isNull(columnIndex106) ? null : query5.getString(columnIndex106), query5.isNull(columnIndex107) ? null : query5.getString(columnIndex107), noteDao5.__coverConverter.toCover(query5.isNull(columnIndex108) ? null : query5.getString(columnIndex108)), query5.getInt(columnIndex109), noteDao5.__noteBgConverter.toNoteBg(query5.isNull(columnIndex110) ? null : query5.getString(columnIndex110))));
                    }
                    return arrayList5;
                } finally {
                    // Cursor freed; release happens later in finalize() for type 4.
                    query5.close();
                }
            // Type 5 returns a Note list and keeps the statement for later calls and for
            // finalize().
            case 5:
                NoteDao noteDao6 = this.dao;
                Cursor query6 = DBUtil.query(noteDao6.database, this.statement, false, null);
                try {
                    int columnIndex111 = CursorUtil.getColumnIndex(query6, "id");
                    int columnIndex112 = CursorUtil.getColumnIndex(query6, "title");
                    int columnIndex113 = CursorUtil.getColumnIndex(query6, "body");
                    int columnIndex114 = CursorUtil.getColumnIndex(query6, "date");
                    int columnIndex115 = CursorUtil.getColumnIndex(query6, "time");
                    int columnIndex116 = CursorUtil.getColumnIndex(query6, "favourite");
                    int columnIndex117 = CursorUtil.getColumnIndex(query6, "locked");
                    int columnIndex118 = CursorUtil.getColumnIndex(query6, "archive");
                    int columnIndex119 = CursorUtil.getColumnIndex(query6, "trash");
                    int columnIndex120 = CursorUtil.getColumnIndex(query6, "folderId");
                    int columnIndex121 = CursorUtil.getColumnIndex(query6, "isSelected");
                    int columnIndex122 = CursorUtil.getColumnIndex(query6, "noteReminderStatus");
                    int columnIndex123 = CursorUtil.getColumnIndex(query6, "noteReminderDate");
                    int columnIndex124 = CursorUtil.getColumnIndex(query6, "noteReminderTime");
                    int columnIndex125 = CursorUtil.getColumnIndex(query6, "noteReminderRequestCode");
                    int columnIndex126 = CursorUtil.getColumnIndex(query6, "pinnedNote");
                    int columnIndex127 = CursorUtil.getColumnIndex(query6, "modifiedTime");
                    int columnIndex128 = CursorUtil.getColumnIndex(query6, "lastSeen");
                    int columnIndex129 = CursorUtil.getColumnIndex(query6, "trashedTime");
                    int columnIndex130 = CursorUtil.getColumnIndex(query6, "cover");
                    int columnIndex131 = CursorUtil.getColumnIndex(query6, "responseColor");
                    int columnIndex132 = CursorUtil.getColumnIndex(query6, "noteBg");
                    // Rows are appended in the order the cursor returns them; no sorting happens
                    // in this class.
                    ArrayList arrayList6 = new ArrayList(query6.getCount());
                    while (query6.moveToNext()) {
                        long j6 = query6.getLong(columnIndex111);
                        String string11 = query6.isNull(columnIndex112) ? null : query6.getString(columnIndex112);
                        String string12 = query6.isNull(columnIndex113) ? null : query6.getString(columnIndex113);
                        // Each row produces exactly one Note, so the list size equals the row
                        // count.
                        arrayList6.add(new Note(j6, string11, noteDao6.__listConverter.toList(string12), query6.isNull(columnIndex114) ? null : query6.getString(columnIndex114), query6.isNull(columnIndex115) ? null : query6.getString(columnIndex115), query6.getInt(columnIndex116) != 0, query6.getInt(columnIndex117) != 0, query6.getInt(columnIndex118) != 0, query6.getInt(columnIndex119) != 0, query6.getInt(columnIndex120), query6.getInt(columnIndex121) != 0, query6.getInt(columnIndex122) != 0, query6.isNull(columnIndex123) ? null : query6.getString(columnIndex123), query6.isNull(columnIndex124) ? null : query6.getString(columnIndex124), query6.getInt(columnIndex125), query6.getInt(columnIndex126) != 0, query6.isNull(columnIndex127) ? null : query6.getString(columnIndex127), query6.isNull(columnIndex128) ? null : query6.getString(columnIndex128), query6.isNull(columnIndex129) ? null : query6.getString(columnIndex129), noteDao6.__coverConverter.toCover(query6.isNull(columnIndex130) ? null : query6.getString(columnIndex130)), query6.getInt(columnIndex131), noteDao6.__noteBgConverter.toNoteBg(query6.isNull(columnIndex132) ? null : query6.getString(columnIndex132))));
                    }
                    return arrayList6;
                } finally {
                    // Closes only the cursor, consistent with the other held-statement Note types.
                    query6.close();
                }
            // Type 6 reads RecentData by fixed position rather than by name, so the query must
            // return exactly this order: an int id at 0, nullable text at 1, list-encoded text at
            // 2, noteBg text at 3, an int at 4, nullable text at 5 and an int at 6. Reordering the
            // SELECT without changing these indices would assign values to the wrong fields.
            case 6:
                NoteDao noteDao7 = this.dao;
                Cursor query7 = DBUtil.query(noteDao7.database, this.statement, false, null);
                try {
                    ArrayList arrayList7 = new ArrayList(query7.getCount());
                    while (query7.moveToNext()) {
                        // Position 0 is read as int.
                        int i2 = query7.getInt(0);
                        String string13 = query7.isNull(1) ? null : query7.getString(1);
                        // Position 2 is decoded with __listConverter inside the constructor call
                        // below.
                        String string14 = query7.isNull(2) ? null : query7.getString(2);
                        // Seven columns are consumed and none is turned into a boolean, so
                        // positions 4 and 6 reach RecentData as raw ints. Position 3 passes
                        // through __noteBgConverter.
                        arrayList7.add(new RecentData(i2, string13, noteDao7.__listConverter.toList(string14), noteDao7.__noteBgConverter.toNoteBg(query7.isNull(3) ? null : query7.getString(3)), query7.getInt(4), query7.isNull(5) ? null : query7.getString(5), query7.getInt(6)));
                    }
                    return arrayList7;
                } finally {
                    // Statement kept for finalize() case 6.
                    query7.close();
                }
            // Type 7 returns a SearchData list using name lookups. It reads folderColor where
            // FNotes reads color, and it has no pinned, favourite, selected, locked or cover
            // columns.
            case 7:
                NoteDao noteDao8 = this.dao;
                Cursor query8 = DBUtil.query(noteDao8.database, this.statement, false, null);
                try {
                    int columnIndex133 = CursorUtil.getColumnIndex(query8, "id");
                    int columnIndex134 = CursorUtil.getColumnIndex(query8, "title");
                    int columnIndex135 = CursorUtil.getColumnIndex(query8, "bodyList");
                    int columnIndex136 = CursorUtil.getColumnIndex(query8, "iconPath");
                    int columnIndex137 = CursorUtil.getColumnIndex(query8, "notesCount");
                    int columnIndex138 = CursorUtil.getColumnIndex(query8, "noteBg");
                    int columnIndex139 = CursorUtil.getColumnIndex(query8, "responseColor");
                    int columnIndex140 = CursorUtil.getColumnIndex(query8, "parentId");
                    // folderColor is looked up by this name only in this branch.
                    int columnIndex141 = CursorUtil.getColumnIndex(query8, "folderColor");
                    int columnIndex142 = CursorUtil.getColumnIndex(query8, "viewType");
                    ArrayList arrayList8 = new ArrayList(query8.getCount());
                    while (query8.moveToNext()) {
                        int i3 = query8.getInt(columnIndex133);
                        String string15 = query8.isNull(columnIndex134) ? null : query8.getString(columnIndex134);
                        String string16 = query8.isNull(columnIndex135) ? null : query8.getString(columnIndex135);
                        // Argument order matches lookup order: id, title, decoded bodyList,
                        // iconPath, notesCount, decoded noteBg, responseColor, parentId,
                        // folderColor, viewType. Only bodyList and noteBg pass through converters.
                        arrayList8.add(new SearchData(i3, string15, noteDao8.__listConverter.toList(string16), query8.isNull(columnIndex136) ? null : query8.getString(columnIndex136), query8.getInt(columnIndex137), noteDao8.__noteBgConverter.toNoteBg(query8.isNull(columnIndex138) ? null : query8.getString(columnIndex138)), query8.getInt(columnIndex139), query8.getInt(columnIndex140), query8.getInt(columnIndex141), query8.getInt(columnIndex142)));
                    }
                    return arrayList8;
                } finally {
                    // The cursor closes; type 7's statement is released in finalize().
                    query8.close();
                }
            // Type 8 builds ChooseNoteData by position: a long id at 0, nullable text at 1,
            // list-encoded text at 2, noteBg text at 3, and ints at 4 and 5. Its id is a long, as
            // in Note, not an int as in FNotes.
            case 8:
                NoteDao noteDao9 = this.dao;
                Cursor query9 = DBUtil.query(noteDao9.database, this.statement, false, null);
                try {
                    ArrayList arrayList9 = new ArrayList(query9.getCount());
                    while (query9.moveToNext()) {
                        long j7 = query9.getLong(0);
                        String string17 = query9.isNull(1) ? null : query9.getString(1);
                        String string18 = query9.isNull(2) ? null : query9.getString(2);
                        // Six columns per row. Moving any column in the SELECT requires changing
                        // these positions.
                        arrayList9.add(new ChooseNoteData(j7, string17, noteDao9.__listConverter.toList(string18), noteDao9.__noteBgConverter.toNoteBg(query9.isNull(3) ? null : query9.getString(3)), query9.getInt(4), query9.getInt(5)));
                    }
                    return arrayList9;
                } finally {
                    // Statement retained for finalize() case 8.
                    query9.close();
                }
            // Type 9 is an FNotes list with the same by-name mapping as type 2, keeping its
            // statement.
            case 9:
                NoteDao noteDao10 = this.dao;
                Cursor query10 = DBUtil.query(noteDao10.database, this.statement, false, null);
                try {
                    int columnIndex143 = CursorUtil.getColumnIndex(query10, "id");
                    int columnIndex144 = CursorUtil.getColumnIndex(query10, "title");
                    int columnIndex145 = CursorUtil.getColumnIndex(query10, "bodyList");
                    int columnIndex146 = CursorUtil.getColumnIndex(query10, "isPinned");
                    int columnIndex147 = CursorUtil.getColumnIndex(query10, "isFavourite");
                    int columnIndex148 = CursorUtil.getColumnIndex(query10, "isSelected");
                    int columnIndex149 = CursorUtil.getColumnIndex(query10, "modifiedTime");
                    int columnIndex150 = CursorUtil.getColumnIndex(query10, "iconPath");
                    int columnIndex151 = CursorUtil.getColumnIndex(query10, "notesCount");
                    int columnIndex152 = CursorUtil.getColumnIndex(query10, "parentId");
                    int columnIndex153 = CursorUtil.getColumnIndex(query10, "locked");
                    int columnIndex154 = CursorUtil.getColumnIndex(query10, "color");
                    int columnIndex155 = CursorUtil.getColumnIndex(query10, "noteBg");
                    int columnIndex156 = CursorUtil.getColumnIndex(query10, "responseColor");
                    int columnIndex157 = CursorUtil.getColumnIndex(query10, "cover");
                    int columnIndex158 = CursorUtil.getColumnIndex(query10, "viewType");
                    ArrayList arrayList10 = new ArrayList(query10.getCount());
                    while (query10.moveToNext()) {
                        int i4 = query10.getInt(columnIndex143);
                        String string19 = query10.isNull(columnIndex144) ? null : query10.getString(columnIndex144);
                        String string20 = query10.isNull(columnIndex145) ? null : query10.getString(columnIndex145);
                        // viewType again fills the eleventh argument between parentId and locked,
                        // as in type 2.
                        arrayList10.add(new FNotes(i4, string19, noteDao10.__listConverter.toList(string20), query10.getInt(columnIndex146) != 0, query10.getInt(columnIndex147) != 0, query10.getInt(columnIndex148) != 0, query10.isNull(columnIndex149) ? null : query10.getString(columnIndex149), query10.isNull(columnIndex150) ? null : query10.getString(columnIndex150), query10.getInt(columnIndex151), query10.getInt(columnIndex152), query10.getInt(columnIndex158), query10.getInt(columnIndex153) != 0, query10.getInt(columnIndex154), noteDao10.__noteBgConverter.toNoteBg(query10.isNull(columnIndex155) ? null : query10.getString(columnIndex155)), query10.getInt(columnIndex156), noteDao10.__coverConverter.toCover(query10.isNull(columnIndex157) ? null : query10.getString(columnIndex157))));
                    }
                    return arrayList10;
                } finally {
                    // Only the cursor is closed.
                    query10.close();
                }
            // Type 10 is another by-name FNotes list with a held statement; only its bound SQL
            // distinguishes it from types 2 and 9.
            case 10:
                NoteDao noteDao11 = this.dao;
                Cursor query11 = DBUtil.query(noteDao11.database, this.statement, false, null);
                try {
                    int columnIndex160 = CursorUtil.getColumnIndex(query11, "id");
                    int columnIndex161 = CursorUtil.getColumnIndex(query11, "title");
                    int columnIndex162 = CursorUtil.getColumnIndex(query11, "bodyList");
                    int columnIndex163 = CursorUtil.getColumnIndex(query11, "isPinned");
                    int columnIndex164 = CursorUtil.getColumnIndex(query11, "isFavourite");
                    int columnIndex165 = CursorUtil.getColumnIndex(query11, "isSelected");
                    int columnIndex166 = CursorUtil.getColumnIndex(query11, "modifiedTime");
                    int columnIndex167 = CursorUtil.getColumnIndex(query11, "iconPath");
                    int columnIndex168 = CursorUtil.getColumnIndex(query11, "notesCount");
                    int columnIndex169 = CursorUtil.getColumnIndex(query11, "parentId");
                    int columnIndex170 = CursorUtil.getColumnIndex(query11, "locked");
                    int columnIndex171 = CursorUtil.getColumnIndex(query11, "color");
                    int columnIndex172 = CursorUtil.getColumnIndex(query11, "noteBg");
                    int columnIndex173 = CursorUtil.getColumnIndex(query11, "responseColor");
                    int columnIndex174 = CursorUtil.getColumnIndex(query11, "cover");
                    int columnIndex175 = CursorUtil.getColumnIndex(query11, "viewType");
                    ArrayList arrayList11 = new ArrayList(query11.getCount());
                    while (query11.moveToNext()) {
                        int i5 = query11.getInt(columnIndex160);
                        String string21 = query11.isNull(columnIndex161) ? null : query11.getString(columnIndex161);
                        String string22 = query11.isNull(columnIndex162) ? null : query11.getString(columnIndex162);
                        // Mapping identical to type 9. A null bodyList string reaches
                        // __listConverter as null.
                        arrayList11.add(new FNotes(i5, string21, noteDao11.__listConverter.toList(string22), query11.getInt(columnIndex163) != 0, query11.getInt(columnIndex164) != 0, query11.getInt(columnIndex165) != 0, query11.isNull(columnIndex166) ? null : query11.getString(columnIndex166), query11.isNull(columnIndex167) ? null : query11.getString(columnIndex167), query11.getInt(columnIndex168), query11.getInt(columnIndex169), query11.getInt(columnIndex175), query11.getInt(columnIndex170) != 0, query11.getInt(columnIndex171), noteDao11.__noteBgConverter.toNoteBg(query11.isNull(columnIndex172) ? null : query11.getString(columnIndex172)), query11.getInt(columnIndex173), noteDao11.__coverConverter.toCover(query11.isNull(columnIndex174) ? null : query11.getString(columnIndex174))));
                    }
                    return arrayList11;
                } finally {
                    // Cursor closed; finalize() case 10 handles the statement.
                    query11.close();
                }
            // Type 11 returns a Note list like type 0, but this branch releases the statement in
            // its own finally block, which is why finalize() has no case 11.
            case 11:
                NoteDao noteDao12 = this.dao;
                Cursor query12 = DBUtil.query(noteDao12.database, this.statement, false, null);
                try {
                    int columnIndex177 = CursorUtil.getColumnIndex(query12, "id");
                    int columnIndex178 = CursorUtil.getColumnIndex(query12, "title");
                    int columnIndex179 = CursorUtil.getColumnIndex(query12, "body");
                    int columnIndex180 = CursorUtil.getColumnIndex(query12, "date");
                    int columnIndex181 = CursorUtil.getColumnIndex(query12, "time");
                    int columnIndex182 = CursorUtil.getColumnIndex(query12, "favourite");
                    int columnIndex183 = CursorUtil.getColumnIndex(query12, "locked");
                    int columnIndex184 = CursorUtil.getColumnIndex(query12, "archive");
                    int columnIndex185 = CursorUtil.getColumnIndex(query12, "trash");
                    int columnIndex186 = CursorUtil.getColumnIndex(query12, "folderId");
                    int columnIndex187 = CursorUtil.getColumnIndex(query12, "isSelected");
                    int columnIndex188 = CursorUtil.getColumnIndex(query12, "noteReminderStatus");
                    int columnIndex189 = CursorUtil.getColumnIndex(query12, "noteReminderDate");
                    int columnIndex190 = CursorUtil.getColumnIndex(query12, "noteReminderTime");
                    int columnIndex191 = CursorUtil.getColumnIndex(query12, "noteReminderRequestCode");
                    int columnIndex192 = CursorUtil.getColumnIndex(query12, "pinnedNote");
                    int columnIndex193 = CursorUtil.getColumnIndex(query12, "modifiedTime");
                    int columnIndex194 = CursorUtil.getColumnIndex(query12, "lastSeen");
                    int columnIndex195 = CursorUtil.getColumnIndex(query12, "trashedTime");
                    int columnIndex196 = CursorUtil.getColumnIndex(query12, "cover");
                    int columnIndex197 = CursorUtil.getColumnIndex(query12, "responseColor");
                    int columnIndex198 = CursorUtil.getColumnIndex(query12, "noteBg");
                    // An empty result still returns an empty list, and the release below still
                    // runs.
                    ArrayList arrayList12 = new ArrayList(query12.getCount());
                    while (query12.moveToNext()) {
                        long j8 = query12.getLong(columnIndex177);
                        String string23 = query12.isNull(columnIndex178) ? null : query12.getString(columnIndex178);
                        String string24 = query12.isNull(columnIndex179) ? null : query12.getString(columnIndex179);
                        // Same 22-column Note mapping as the other Note branches.
                        arrayList12.add(new Note(j8, string23, noteDao12.__listConverter.toList(string24), query12.isNull(columnIndex180) ? null : query12.getString(columnIndex180), query12.isNull(columnIndex181) ? null : query12.getString(columnIndex181), query12.getInt(columnIndex182) != 0, query12.getInt(columnIndex183) != 0, query12.getInt(columnIndex184) != 0, query12.getInt(columnIndex185) != 0, query12.getInt(columnIndex186), query12.getInt(columnIndex187) != 0, query12.getInt(columnIndex188) != 0, query12.isNull(columnIndex189) ? null : query12.getString(columnIndex189), query12.isNull(columnIndex190) ? null : query12.getString(columnIndex190), query12.getInt(columnIndex191), query12.getInt(columnIndex192) != 0, query12.isNull(columnIndex193) ? null : query12.getString(columnIndex193), query12.isNull(columnIndex194) ? null : query12.getString(columnIndex194), query12.isNull(columnIndex195) ? null : query12.getString(columnIndex195), noteDao12.__coverConverter.toCover(query12.isNull(columnIndex196) ? null : query12.getString(columnIndex196)), query12.getInt(columnIndex197), noteDao12.__noteBgConverter.toNoteBg(query12.isNull(columnIndex198) ? null : query12.getString(columnIndex198))));
                    }
                    return arrayList12;
                } finally {
                    query12.close();
                    // Runs after close(), whether the mapping returned normally or threw.
                    // release() hands the statement back to RoomSQLiteQuery's pool, and finalize()
                    // skips type 11, so it is released only once.
                    this.statement.release();
                }
            // Type 12 returns the first column of each row as a string. A NULL adds a null
            // element, so the list size always equals the row count: rows "a", NULL, "b" give [a,
            // null, b]. No name lookup is done, and the statement stays held.
            case 12:
                // Uses only the DAO's database, since no converter is needed for plain strings.
                Cursor query13 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    ArrayList arrayList13 = new ArrayList(query13.getCount());
                    while (query13.moveToNext()) {
                        arrayList13.add(query13.isNull(0) ? null : query13.getString(0));
                    }
                    return arrayList13;
                } finally {
                    // Statement kept for finalize() case 12.
                    query13.close();
                }
            // Type 13 returns a Note list with the statement kept, mapped exactly like type 0.
            case 13:
                NoteDao noteDao13 = this.dao;
                Cursor query14 = DBUtil.query(noteDao13.database, this.statement, false, null);
                try {
                    int columnIndex199 = CursorUtil.getColumnIndex(query14, "id");
                    int columnIndex200 = CursorUtil.getColumnIndex(query14, "title");
                    int columnIndex201 = CursorUtil.getColumnIndex(query14, "body");
                    int columnIndex202 = CursorUtil.getColumnIndex(query14, "date");
                    int columnIndex203 = CursorUtil.getColumnIndex(query14, "time");
                    int columnIndex204 = CursorUtil.getColumnIndex(query14, "favourite");
                    int columnIndex205 = CursorUtil.getColumnIndex(query14, "locked");
                    int columnIndex206 = CursorUtil.getColumnIndex(query14, "archive");
                    int columnIndex207 = CursorUtil.getColumnIndex(query14, "trash");
                    int columnIndex208 = CursorUtil.getColumnIndex(query14, "folderId");
                    int columnIndex209 = CursorUtil.getColumnIndex(query14, "isSelected");
                    int columnIndex210 = CursorUtil.getColumnIndex(query14, "noteReminderStatus");
                    int columnIndex211 = CursorUtil.getColumnIndex(query14, "noteReminderDate");
                    int columnIndex212 = CursorUtil.getColumnIndex(query14, "noteReminderTime");
                    int columnIndex213 = CursorUtil.getColumnIndex(query14, "noteReminderRequestCode");
                    int columnIndex214 = CursorUtil.getColumnIndex(query14, "pinnedNote");
                    int columnIndex215 = CursorUtil.getColumnIndex(query14, "modifiedTime");
                    int columnIndex216 = CursorUtil.getColumnIndex(query14, "lastSeen");
                    int columnIndex217 = CursorUtil.getColumnIndex(query14, "trashedTime");
                    int columnIndex218 = CursorUtil.getColumnIndex(query14, "cover");
                    int columnIndex219 = CursorUtil.getColumnIndex(query14, "responseColor");
                    int columnIndex220 = CursorUtil.getColumnIndex(query14, "noteBg");
                    // Capacity hint only; zero rows return an empty list.
                    ArrayList arrayList14 = new ArrayList(query14.getCount());
                    while (query14.moveToNext()) {
                        long j9 = query14.getLong(columnIndex199);
                        String string25 = query14.isNull(columnIndex200) ? null : query14.getString(columnIndex200);
                        String string26 = query14.isNull(columnIndex201) ? null : query14.getString(columnIndex201);
                        // Each flag column is compared with zero independently, so a row can be
                        // archived and trashed at once if both columns are nonzero.
                        arrayList14.add(new Note(j9, string25, noteDao13.__listConverter.toList(string26), query14.isNull(columnIndex202) ? null : query14.getString(columnIndex202), query14.isNull(columnIndex203) ? null : query14.getString(columnIndex203), query14.getInt(columnIndex204) != 0, query14.getInt(columnIndex205) != 0, query14.getInt(columnIndex206) != 0, query14.getInt(columnIndex207) != 0, query14.getInt(columnIndex208), query14.getInt(columnIndex209) != 0, query14.getInt(columnIndex210) != 0, query14.isNull(columnIndex211) ? null : query14.getString(columnIndex211), query14.isNull(columnIndex212) ? null : query14.getString(columnIndex212), query14.getInt(columnIndex213), query14.getInt(columnIndex214) != 0, query14.isNull(columnIndex215) ? null : query14.getString(columnIndex215), query14.isNull(columnIndex216) ? null : query14.getString(columnIndex216), query14.isNull(columnIndex217) ? null : query14.getString(columnIndex217), noteDao13.__coverConverter.toCover(query14.isNull(columnIndex218) ? null : query14.getString(columnIndex218)), query14.getInt(columnIndex219), noteDao13.__noteBgConverter.toNoteBg(query14.isNull(columnIndex220) ? null : query14.getString(columnIndex220))));
                    }
                    return arrayList14;
                } finally {
                    // Cursor closed; release deferred to finalize().
                    query14.close();
                }
            // Type 14 returns FNotes looked up by column name, the same shape as types 2, 9 and
            // 10, with the statement held.
            case 14:
                NoteDao noteDao14 = this.dao;
                Cursor query15 = DBUtil.query(noteDao14.database, this.statement, false, null);
                try {
                    int columnIndex221 = CursorUtil.getColumnIndex(query15, "id");
                    int columnIndex222 = CursorUtil.getColumnIndex(query15, "title");
                    int columnIndex223 = CursorUtil.getColumnIndex(query15, "bodyList");
                    int columnIndex224 = CursorUtil.getColumnIndex(query15, "isPinned");
                    int columnIndex225 = CursorUtil.getColumnIndex(query15, "isFavourite");
                    int columnIndex226 = CursorUtil.getColumnIndex(query15, "isSelected");
                    int columnIndex227 = CursorUtil.getColumnIndex(query15, "modifiedTime");
                    int columnIndex228 = CursorUtil.getColumnIndex(query15, "iconPath");
                    int columnIndex229 = CursorUtil.getColumnIndex(query15, "notesCount");
                    int columnIndex230 = CursorUtil.getColumnIndex(query15, "parentId");
                    int columnIndex231 = CursorUtil.getColumnIndex(query15, "locked");
                    int columnIndex232 = CursorUtil.getColumnIndex(query15, "color");
                    int columnIndex233 = CursorUtil.getColumnIndex(query15, "noteBg");
                    int columnIndex234 = CursorUtil.getColumnIndex(query15, "responseColor");
                    int columnIndex235 = CursorUtil.getColumnIndex(query15, "cover");
                    int columnIndex236 = CursorUtil.getColumnIndex(query15, "viewType");
                    ArrayList arrayList15 = new ArrayList(query15.getCount());
                    while (query15.moveToNext()) {
                        int i6 = query15.getInt(columnIndex221);
                        String string27 = query15.isNull(columnIndex222) ? null : query15.getString(columnIndex222);
                        String string28 = query15.isNull(columnIndex223) ? null : query15.getString(columnIndex223);
                        // viewType occupies the eleventh slot; locked, color, noteBg,
                        // responseColor and cover follow in that order.
                        arrayList15.add(new FNotes(i6, string27, noteDao14.__listConverter.toList(string28), query15.getInt(columnIndex224) != 0, query15.getInt(columnIndex225) != 0, query15.getInt(columnIndex226) != 0, query15.isNull(columnIndex227) ? null : query15.getString(columnIndex227), query15.isNull(columnIndex228) ? null : query15.getString(columnIndex228), query15.getInt(columnIndex229), query15.getInt(columnIndex230), query15.getInt(columnIndex236), query15.getInt(columnIndex231) != 0, query15.getInt(columnIndex232), noteDao14.__noteBgConverter.toNoteBg(query15.isNull(columnIndex233) ? null : query15.getString(columnIndex233)), query15.getInt(columnIndex234), noteDao14.__coverConverter.toCover(query15.isNull(columnIndex235) ? null : query15.getString(columnIndex235))));
                    }
                    return arrayList15;
                } finally {
                    // Only the cursor is closed.
                    query15.close();
                }
            // Type 15 reads FNotes by position rather than by name. The SELECT must yield sixteen
            // columns in the same roles and order as the by-name lookups: id, title, bodyList,
            // isPinned, isFavourite, isSelected, modifiedTime, iconPath, notesCount, parentId,
            // locked, color, noteBg, responseColor, cover, viewType.
            case 15:
                NoteDao noteDao15 = this.dao;
                Cursor query16 = DBUtil.query(noteDao15.database, this.statement, false, null);
                try {
                    ArrayList arrayList16 = new ArrayList(query16.getCount());
                    while (query16.moveToNext()) {
                        // Position 0 is the int id.
                        int i7 = query16.getInt(0);
                        String string29 = query16.isNull(1) ? null : query16.getString(1);
                        String string30 = query16.isNull(2) ? null : query16.getString(2);
                        // Position 15 goes into the eleventh argument, the slot the named branches
                        // fill from viewType, and positions 10 to 14 follow it. So index order and
                        // argument order diverge only there. Positions 3, 4, 5 and 10 are the ones
                        // turned into booleans.
                        arrayList16.add(new FNotes(i7, string29, noteDao15.__listConverter.toList(string30), query16.getInt(3) != 0, query16.getInt(4) != 0, query16.getInt(5) != 0, query16.isNull(6) ? null : query16.getString(6), query16.isNull(7) ? null : query16.getString(7), query16.getInt(8), query16.getInt(9), query16.getInt(15), query16.getInt(10) != 0, query16.getInt(11), noteDao15.__noteBgConverter.toNoteBg(query16.isNull(12) ? null : query16.getString(12)), query16.getInt(13), noteDao15.__coverConverter.toCover(query16.isNull(14) ? null : query16.getString(14))));
                    }
                    return arrayList16;
                } finally {
                    // Statement held for finalize() case 15.
                    query16.close();
                }
            // Type 16 uses the same positional FNotes mapping as type 15, with the statement kept.
            // It relies on the same sixteen-column order.
            case 16:
                NoteDao noteDao16 = this.dao;
                Cursor query17 = DBUtil.query(noteDao16.database, this.statement, false, null);
                try {
                    ArrayList arrayList17 = new ArrayList(query17.getCount());
                    while (query17.moveToNext()) {
                        int i8 = query17.getInt(0);
                        String string31 = query17.isNull(1) ? null : query17.getString(1);
                        String string32 = query17.isNull(2) ? null : query17.getString(2);
                        // Identical argument layout to type 15; position 15 feeds the eleventh
                        // argument.
                        arrayList17.add(new FNotes(i8, string31, noteDao16.__listConverter.toList(string32), query17.getInt(3) != 0, query17.getInt(4) != 0, query17.getInt(5) != 0, query17.isNull(6) ? null : query17.getString(6), query17.isNull(7) ? null : query17.getString(7), query17.getInt(8), query17.getInt(9), query17.getInt(15), query17.getInt(10) != 0, query17.getInt(11), noteDao16.__noteBgConverter.toNoteBg(query17.isNull(12) ? null : query17.getString(12)), query17.getInt(13), noteDao16.__coverConverter.toCover(query17.isNull(14) ? null : query17.getString(14))));
                    }
                    return arrayList17;
                } finally {
                    // Cursor closed; finalize() case 16 releases the statement.
                    query17.close();
                }
            // Type 17 is a third positional FNotes branch, identical in mapping and release policy
            // to types 15 and 16.
            case 17:
                NoteDao noteDao17 = this.dao;
                Cursor query18 = DBUtil.query(noteDao17.database, this.statement, false, null);
                try {
                    ArrayList arrayList18 = new ArrayList(query18.getCount());
                    while (query18.moveToNext()) {
                        int i9 = query18.getInt(0);
                        String string33 = query18.isNull(1) ? null : query18.getString(1);
                        String string34 = query18.isNull(2) ? null : query18.getString(2);
                        // Same positional layout; a column added before position 15 in the SELECT
                        // would shift viewType and break this mapping.
                        arrayList18.add(new FNotes(i9, string33, noteDao17.__listConverter.toList(string34), query18.getInt(3) != 0, query18.getInt(4) != 0, query18.getInt(5) != 0, query18.isNull(6) ? null : query18.getString(6), query18.isNull(7) ? null : query18.getString(7), query18.getInt(8), query18.getInt(9), query18.getInt(15), query18.getInt(10) != 0, query18.getInt(11), noteDao17.__noteBgConverter.toNoteBg(query18.isNull(12) ? null : query18.getString(12)), query18.getInt(13), noteDao17.__coverConverter.toCover(query18.isNull(14) ? null : query18.getString(14))));
                    }
                    return arrayList18;
                } finally {
                    // Only the cursor closes here.
                    query18.close();
                }
            // Type 18 returns at most one Note. moveToFirst() returns false on an empty result,
            // which gives null; with several rows, only the first is mapped and the rest are
            // ignored. The statement is released in the finally block.
            case 18:
                NoteDao noteDao18 = this.dao;
                Cursor query19 = DBUtil.query(noteDao18.database, this.statement, false, null);
                try {
                    int columnIndex238 = CursorUtil.getColumnIndex(query19, "id");
                    int columnIndex239 = CursorUtil.getColumnIndex(query19, "title");
                    int columnIndex240 = CursorUtil.getColumnIndex(query19, "body");
                    int columnIndex241 = CursorUtil.getColumnIndex(query19, "date");
                    int columnIndex242 = CursorUtil.getColumnIndex(query19, "time");
                    int columnIndex243 = CursorUtil.getColumnIndex(query19, "favourite");
                    int columnIndex244 = CursorUtil.getColumnIndex(query19, "locked");
                    int columnIndex245 = CursorUtil.getColumnIndex(query19, "archive");
                    int columnIndex246 = CursorUtil.getColumnIndex(query19, "trash");
                    int columnIndex247 = CursorUtil.getColumnIndex(query19, "folderId");
                    int columnIndex248 = CursorUtil.getColumnIndex(query19, "isSelected");
                    int columnIndex249 = CursorUtil.getColumnIndex(query19, "noteReminderStatus");
                    int columnIndex250 = CursorUtil.getColumnIndex(query19, "noteReminderDate");
                    int columnIndex251 = CursorUtil.getColumnIndex(query19, "noteReminderTime");
                    int columnIndex252 = CursorUtil.getColumnIndex(query19, "noteReminderRequestCode");
                    int columnIndex253 = CursorUtil.getColumnIndex(query19, "pinnedNote");
                    int columnIndex254 = CursorUtil.getColumnIndex(query19, "modifiedTime");
                    int columnIndex255 = CursorUtil.getColumnIndex(query19, "lastSeen");
                    int columnIndex256 = CursorUtil.getColumnIndex(query19, "trashedTime");
                    int columnIndex257 = CursorUtil.getColumnIndex(query19, "cover");
                    int columnIndex258 = CursorUtil.getColumnIndex(query19, "responseColor");
                    int columnIndex259 = CursorUtil.getColumnIndex(query19, "noteBg");
                    // The whole mapping sits in one conditional expression that reads only the
                    // first row, with the same column roles and converters as the list branches.
                    return query19.moveToFirst() ? new Note(query19.getLong(columnIndex238), query19.isNull(columnIndex239) ? null : query19.getString(columnIndex239), noteDao18.__listConverter.toList(query19.isNull(columnIndex240) ? null : query19.getString(columnIndex240)), query19.isNull(columnIndex241) ? null : query19.getString(columnIndex241), query19.isNull(columnIndex242) ? null : query19.getString(columnIndex242), query19.getInt(columnIndex243) != 0, query19.getInt(columnIndex244) != 0, query19.getInt(columnIndex245) != 0, query19.getInt(columnIndex246) != 0, query19.getInt(columnIndex247), query19.getInt(columnIndex248) != 0, query19.getInt(columnIndex249) != 0, query19.isNull(columnIndex250) ? null : query19.getString(columnIndex250), query19.isNull(columnIndex251) ? null : query19.getString(columnIndex251), query19.getInt(columnIndex252), query19.getInt(columnIndex253) != 0, query19.isNull(columnIndex254) ? null : query19.getString(columnIndex254), query19.isNull(columnIndex255) ? null : query19.getString(columnIndex255), query19.isNull(columnIndex256) ? null : query19.getString(columnIndex256), noteDao18.__coverConverter.toCover(query19.isNull(columnIndex257) ? null : query19.getString(columnIndex257)), query19.getInt(columnIndex258), noteDao18.__noteBgConverter.toNoteBg(query19.isNull(columnIndex259) ? null : query19.getString(columnIndex259))) : null;
                } finally {
                    // Runs whether a Note or null was produced.
                    query19.close();
                    // Released after close(); finalize() has no case 18, so this is the only
                    // release.
                    this.statement.release();
                }
            // Type 19 returns a Note list and releases the statement at the end of call(), unlike
            // most of the list types.
            case 19:
                NoteDao noteDao19 = this.dao;
                Cursor query20 = DBUtil.query(noteDao19.database, this.statement, false, null);
                try {
                    int columnIndex260 = CursorUtil.getColumnIndex(query20, "id");
                    int columnIndex261 = CursorUtil.getColumnIndex(query20, "title");
                    int columnIndex262 = CursorUtil.getColumnIndex(query20, "body");
                    int columnIndex263 = CursorUtil.getColumnIndex(query20, "date");
                    int columnIndex264 = CursorUtil.getColumnIndex(query20, "time");
                    int columnIndex265 = CursorUtil.getColumnIndex(query20, "favourite");
                    int columnIndex266 = CursorUtil.getColumnIndex(query20, "locked");
                    int columnIndex267 = CursorUtil.getColumnIndex(query20, "archive");
                    int columnIndex268 = CursorUtil.getColumnIndex(query20, "trash");
                    int columnIndex269 = CursorUtil.getColumnIndex(query20, "folderId");
                    int columnIndex270 = CursorUtil.getColumnIndex(query20, "isSelected");
                    int columnIndex271 = CursorUtil.getColumnIndex(query20, "noteReminderStatus");
                    int columnIndex272 = CursorUtil.getColumnIndex(query20, "noteReminderDate");
                    int columnIndex273 = CursorUtil.getColumnIndex(query20, "noteReminderTime");
                    int columnIndex274 = CursorUtil.getColumnIndex(query20, "noteReminderRequestCode");
                    int columnIndex275 = CursorUtil.getColumnIndex(query20, "pinnedNote");
                    int columnIndex276 = CursorUtil.getColumnIndex(query20, "modifiedTime");
                    int columnIndex277 = CursorUtil.getColumnIndex(query20, "lastSeen");
                    int columnIndex278 = CursorUtil.getColumnIndex(query20, "trashedTime");
                    int columnIndex279 = CursorUtil.getColumnIndex(query20, "cover");
                    int columnIndex280 = CursorUtil.getColumnIndex(query20, "responseColor");
                    int columnIndex281 = CursorUtil.getColumnIndex(query20, "noteBg");
                    // Zero rows give an empty list, and the release still runs.
                    ArrayList arrayList19 = new ArrayList(query20.getCount());
                    while (query20.moveToNext()) {
                        long j10 = query20.getLong(columnIndex260);
                        String string35 = query20.isNull(columnIndex261) ? null : query20.getString(columnIndex261);
                        String string36 = query20.isNull(columnIndex262) ? null : query20.getString(columnIndex262);
                        // Same Note mapping as type 0.
                        arrayList19.add(new Note(j10, string35, noteDao19.__listConverter.toList(string36), query20.isNull(columnIndex263) ? null : query20.getString(columnIndex263), query20.isNull(columnIndex264) ? null : query20.getString(columnIndex264), query20.getInt(columnIndex265) != 0, query20.getInt(columnIndex266) != 0, query20.getInt(columnIndex267) != 0, query20.getInt(columnIndex268) != 0, query20.getInt(columnIndex269), query20.getInt(columnIndex270) != 0, query20.getInt(columnIndex271) != 0, query20.isNull(columnIndex272) ? null : query20.getString(columnIndex272), query20.isNull(columnIndex273) ? null : query20.getString(columnIndex273), query20.getInt(columnIndex274), query20.getInt(columnIndex275) != 0, query20.isNull(columnIndex276) ? null : query20.getString(columnIndex276), query20.isNull(columnIndex277) ? null : query20.getString(columnIndex277), query20.isNull(columnIndex278) ? null : query20.getString(columnIndex278), noteDao19.__coverConverter.toCover(query20.isNull(columnIndex279) ? null : query20.getString(columnIndex279)), query20.getInt(columnIndex280), noteDao19.__noteBgConverter.toNoteBg(query20.isNull(columnIndex281) ? null : query20.getString(columnIndex281))));
                    }
                    return arrayList19;
                } finally {
                    // Close first, then release, for both normal and exceptional exits.
                    query20.close();
                    // Released here; finalize() skips type 19.
                    this.statement.release();
                }
            // Type 20 returns one nullable Integer from column 0 of the first row. It gives null
            // both when there is no row and when that value is SQL NULL, so callers cannot tell
            // those two apart. A single row holding 7 gives Integer 7. The statement is released
            // in this branch.
            case 20:
                Cursor query21 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    // The order of checks matters: moveToFirst() must succeed before isNull(0) can
                    // be asked of a row, and the short-circuit || skips isNull when there is no
                    // row.
                    return (!query21.moveToFirst() || query21.isNull(0)) ? null : Integer.valueOf(query21.getInt(0));
                } finally {
                    query21.close();
                    // The only release for type 20; finalize() has no case for it.
                    this.statement.release();
                }
            // Type 21 reads a nullable Integer exactly as type 20 does, but it leaves the
            // statement held so call() can be repeated.
            case 21:
                Cursor query22 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    // No row or a NULL value gives null; otherwise the value is boxed as an
                    // Integer, so a count of 0 returns Integer 0, not null.
                    return (!query22.moveToFirst() || query22.isNull(0)) ? null : Integer.valueOf(query22.getInt(0));
                } finally {
                    // Cursor closed; finalize() case 21 releases the statement.
                    query22.close();
                }
            // Type 22 returns a Note list and releases the statement at the end of call().
            case 22:
                NoteDao noteDao26 = this.dao;
                Cursor query30 = DBUtil.query(noteDao26.database, this.statement, false, null);
                try {
                    int columnIndex414 = CursorUtil.getColumnIndex(query30, "id");
                    int columnIndex415 = CursorUtil.getColumnIndex(query30, "title");
                    int columnIndex416 = CursorUtil.getColumnIndex(query30, "body");
                    int columnIndex417 = CursorUtil.getColumnIndex(query30, "date");
                    int columnIndex418 = CursorUtil.getColumnIndex(query30, "time");
                    int columnIndex419 = CursorUtil.getColumnIndex(query30, "favourite");
                    int columnIndex420 = CursorUtil.getColumnIndex(query30, "locked");
                    int columnIndex421 = CursorUtil.getColumnIndex(query30, "archive");
                    int columnIndex422 = CursorUtil.getColumnIndex(query30, "trash");
                    int columnIndex423 = CursorUtil.getColumnIndex(query30, "folderId");
                    int columnIndex424 = CursorUtil.getColumnIndex(query30, "isSelected");
                    int columnIndex425 = CursorUtil.getColumnIndex(query30, "noteReminderStatus");
                    int columnIndex426 = CursorUtil.getColumnIndex(query30, "noteReminderDate");
                    int columnIndex427 = CursorUtil.getColumnIndex(query30, "noteReminderTime");
                    int columnIndex428 = CursorUtil.getColumnIndex(query30, "noteReminderRequestCode");
                    int columnIndex429 = CursorUtil.getColumnIndex(query30, "pinnedNote");
                    int columnIndex430 = CursorUtil.getColumnIndex(query30, "modifiedTime");
                    int columnIndex431 = CursorUtil.getColumnIndex(query30, "lastSeen");
                    int columnIndex432 = CursorUtil.getColumnIndex(query30, "trashedTime");
                    int columnIndex433 = CursorUtil.getColumnIndex(query30, "cover");
                    int columnIndex434 = CursorUtil.getColumnIndex(query30, "responseColor");
                    int columnIndex435 = CursorUtil.getColumnIndex(query30, "noteBg");
                    // Sized to the row count; an empty result still reaches the release below.
                    ArrayList arrayList27 = new ArrayList(query30.getCount());
                    while (query30.moveToNext()) {
                        long j17 = query30.getLong(columnIndex414);
                        String string49 = query30.isNull(columnIndex415) ? null : query30.getString(columnIndex415);
                        String string50 = query30.isNull(columnIndex416) ? null : query30.getString(columnIndex416);
                        // Same 22-column Note construction as the other Note branches.
                        arrayList27.add(new Note(j17, string49, noteDao26.__listConverter.toList(string50), query30.isNull(columnIndex417) ? null : query30.getString(columnIndex417), query30.isNull(columnIndex418) ? null : query30.getString(columnIndex418), query30.getInt(columnIndex419) != 0, query30.getInt(columnIndex420) != 0, query30.getInt(columnIndex421) != 0, query30.getInt(columnIndex422) != 0, query30.getInt(columnIndex423), query30.getInt(columnIndex424) != 0, query30.getInt(columnIndex425) != 0, query30.isNull(columnIndex426) ? null : query30.getString(columnIndex426), query30.isNull(columnIndex427) ? null : query30.getString(columnIndex427), query30.getInt(columnIndex428), query30.getInt(columnIndex429) != 0, query30.isNull(columnIndex430) ? null : query30.getString(columnIndex430), query30.isNull(columnIndex431) ? null : query30.getString(columnIndex431), query30.isNull(columnIndex432) ? null : query30.getString(columnIndex432), noteDao26.__coverConverter.toCover(query30.isNull(columnIndex433) ? null : query30.getString(columnIndex433)), query30.getInt(columnIndex434), noteDao26.__noteBgConverter.toNoteBg(query30.isNull(columnIndex435) ? null : query30.getString(columnIndex435))));
                    }
                    return arrayList27;
                } finally {
                    query30.close();
                    // finalize() skips type 22, so this release happens once.
                    this.statement.release();
                }
            // Type 23 returns column 0 of each row as a boxed Long, keeping a NULL as a null
            // element, and releases the statement afterwards. Rows 5 and 9 give [5, 9], and zero
            // rows give an empty list.
            case 23:
                Cursor query23 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    ArrayList arrayList20 = new ArrayList(query23.getCount());
                    while (query23.moveToNext()) {
                        // Boxing with Long.valueOf is what allows a null element beside numeric
                        // ones.
                        arrayList20.add(query23.isNull(0) ? null : Long.valueOf(query23.getLong(0)));
                    }
                    return arrayList20;
                } finally {
                    query23.close();
                    // Released here; finalize() has no case 23.
                    this.statement.release();
                }
            // Type 24 returns a Note list with the statement held for repeat calls and for
            // finalize().
            case 24:
                NoteDao noteDao20 = this.dao;
                Cursor query24 = DBUtil.query(noteDao20.database, this.statement, false, null);
                try {
                    int columnIndex282 = CursorUtil.getColumnIndex(query24, "id");
                    int columnIndex283 = CursorUtil.getColumnIndex(query24, "title");
                    int columnIndex284 = CursorUtil.getColumnIndex(query24, "body");
                    int columnIndex285 = CursorUtil.getColumnIndex(query24, "date");
                    int columnIndex286 = CursorUtil.getColumnIndex(query24, "time");
                    int columnIndex287 = CursorUtil.getColumnIndex(query24, "favourite");
                    int columnIndex288 = CursorUtil.getColumnIndex(query24, "locked");
                    int columnIndex289 = CursorUtil.getColumnIndex(query24, "archive");
                    int columnIndex290 = CursorUtil.getColumnIndex(query24, "trash");
                    int columnIndex291 = CursorUtil.getColumnIndex(query24, "folderId");
                    int columnIndex292 = CursorUtil.getColumnIndex(query24, "isSelected");
                    int columnIndex293 = CursorUtil.getColumnIndex(query24, "noteReminderStatus");
                    int columnIndex294 = CursorUtil.getColumnIndex(query24, "noteReminderDate");
                    int columnIndex295 = CursorUtil.getColumnIndex(query24, "noteReminderTime");
                    int columnIndex296 = CursorUtil.getColumnIndex(query24, "noteReminderRequestCode");
                    int columnIndex297 = CursorUtil.getColumnIndex(query24, "pinnedNote");
                    int columnIndex298 = CursorUtil.getColumnIndex(query24, "modifiedTime");
                    int columnIndex299 = CursorUtil.getColumnIndex(query24, "lastSeen");
                    int columnIndex300 = CursorUtil.getColumnIndex(query24, "trashedTime");
                    int columnIndex301 = CursorUtil.getColumnIndex(query24, "cover");
                    int columnIndex302 = CursorUtil.getColumnIndex(query24, "responseColor");
                    int columnIndex303 = CursorUtil.getColumnIndex(query24, "noteBg");
                    // Capacity follows the row count; no upper bound is applied.
                    ArrayList arrayList21 = new ArrayList(query24.getCount());
                    while (query24.moveToNext()) {
                        long j11 = query24.getLong(columnIndex282);
                        String string37 = query24.isNull(columnIndex283) ? null : query24.getString(columnIndex283);
                        String string38 = query24.isNull(columnIndex284) ? null : query24.getString(columnIndex284);
                        // Same 22-column Note mapping as type 0.
                        arrayList21.add(new Note(j11, string37, noteDao20.__listConverter.toList(string38), query24.isNull(columnIndex285) ? null : query24.getString(columnIndex285), query24.isNull(columnIndex286) ? null : query24.getString(columnIndex286), query24.getInt(columnIndex287) != 0, query24.getInt(columnIndex288) != 0, query24.getInt(columnIndex289) != 0, query24.getInt(columnIndex290) != 0, query24.getInt(columnIndex291), query24.getInt(columnIndex292) != 0, query24.getInt(columnIndex293) != 0, query24.isNull(columnIndex294) ? null : query24.getString(columnIndex294), query24.isNull(columnIndex295) ? null : query24.getString(columnIndex295), query24.getInt(columnIndex296), query24.getInt(columnIndex297) != 0, query24.isNull(columnIndex298) ? null : query24.getString(columnIndex298), query24.isNull(columnIndex299) ? null : query24.getString(columnIndex299), query24.isNull(columnIndex300) ? null : query24.getString(columnIndex300), noteDao20.__coverConverter.toCover(query24.isNull(columnIndex301) ? null : query24.getString(columnIndex301)), query24.getInt(columnIndex302), noteDao20.__noteBgConverter.toNoteBg(query24.isNull(columnIndex303) ? null : query24.getString(columnIndex303))));
                    }
                    return arrayList21;
                } finally {
                    // Only the cursor is closed.
                    query24.close();
                }
            // Type 25 is another Note list with the statement kept; its mapping matches type 24.
            case 25:
                NoteDao noteDao21 = this.dao;
                Cursor query25 = DBUtil.query(noteDao21.database, this.statement, false, null);
                try {
                    int columnIndex304 = CursorUtil.getColumnIndex(query25, "id");
                    int columnIndex305 = CursorUtil.getColumnIndex(query25, "title");
                    int columnIndex306 = CursorUtil.getColumnIndex(query25, "body");
                    int columnIndex307 = CursorUtil.getColumnIndex(query25, "date");
                    int columnIndex308 = CursorUtil.getColumnIndex(query25, "time");
                    int columnIndex309 = CursorUtil.getColumnIndex(query25, "favourite");
                    int columnIndex310 = CursorUtil.getColumnIndex(query25, "locked");
                    int columnIndex311 = CursorUtil.getColumnIndex(query25, "archive");
                    int columnIndex312 = CursorUtil.getColumnIndex(query25, "trash");
                    int columnIndex313 = CursorUtil.getColumnIndex(query25, "folderId");
                    int columnIndex314 = CursorUtil.getColumnIndex(query25, "isSelected");
                    int columnIndex315 = CursorUtil.getColumnIndex(query25, "noteReminderStatus");
                    int columnIndex316 = CursorUtil.getColumnIndex(query25, "noteReminderDate");
                    int columnIndex317 = CursorUtil.getColumnIndex(query25, "noteReminderTime");
                    int columnIndex318 = CursorUtil.getColumnIndex(query25, "noteReminderRequestCode");
                    int columnIndex319 = CursorUtil.getColumnIndex(query25, "pinnedNote");
                    int columnIndex320 = CursorUtil.getColumnIndex(query25, "modifiedTime");
                    int columnIndex321 = CursorUtil.getColumnIndex(query25, "lastSeen");
                    int columnIndex322 = CursorUtil.getColumnIndex(query25, "trashedTime");
                    int columnIndex323 = CursorUtil.getColumnIndex(query25, "cover");
                    int columnIndex324 = CursorUtil.getColumnIndex(query25, "responseColor");
                    int columnIndex325 = CursorUtil.getColumnIndex(query25, "noteBg");
                    // Empty results give an empty list.
                    ArrayList arrayList22 = new ArrayList(query25.getCount());
                    while (query25.moveToNext()) {
                        long j12 = query25.getLong(columnIndex304);
                        String string39 = query25.isNull(columnIndex305) ? null : query25.getString(columnIndex305);
                        String string40 = query25.isNull(columnIndex306) ? null : query25.getString(columnIndex306);
                        // Each converter is called once per row, for body, cover and noteBg.
                        arrayList22.add(new Note(j12, string39, noteDao21.__listConverter.toList(string40), query25.isNull(columnIndex307) ? null : query25.getString(columnIndex307), query25.isNull(columnIndex308) ? null : query25.getString(columnIndex308), query25.getInt(columnIndex309) != 0, query25.getInt(columnIndex310) != 0, query25.getInt(columnIndex311) != 0, query25.getInt(columnIndex312) != 0, query25.getInt(columnIndex313), query25.getInt(columnIndex314) != 0, query25.getInt(columnIndex315) != 0, query25.isNull(columnIndex316) ? null : query25.getString(columnIndex316), query25.isNull(columnIndex317) ? null : query25.getString(columnIndex317), query25.getInt(columnIndex318), query25.getInt(columnIndex319) != 0, query25.isNull(columnIndex320) ? null : query25.getString(columnIndex320), query25.isNull(columnIndex321) ? null : query25.getString(columnIndex321), query25.isNull(columnIndex322) ? null : query25.getString(columnIndex322), noteDao21.__coverConverter.toCover(query25.isNull(columnIndex323) ? null : query25.getString(columnIndex323)), query25.getInt(columnIndex324), noteDao21.__noteBgConverter.toNoteBg(query25.isNull(columnIndex325) ? null : query25.getString(columnIndex325))));
                    }
                    return arrayList22;
                } finally {
                    // Statement released later by finalize() case 25.
                    query25.close();
                }
            // Type 26 is a Note list with the statement kept. The booleans come from favourite,
            // locked, archive, trash, isSelected, noteReminderStatus and pinnedNote.
            case 26:
                NoteDao noteDao22 = this.dao;
                Cursor query26 = DBUtil.query(noteDao22.database, this.statement, false, null);
                try {
                    int columnIndex326 = CursorUtil.getColumnIndex(query26, "id");
                    int columnIndex327 = CursorUtil.getColumnIndex(query26, "title");
                    int columnIndex328 = CursorUtil.getColumnIndex(query26, "body");
                    int columnIndex329 = CursorUtil.getColumnIndex(query26, "date");
                    int columnIndex330 = CursorUtil.getColumnIndex(query26, "time");
                    int columnIndex331 = CursorUtil.getColumnIndex(query26, "favourite");
                    int columnIndex332 = CursorUtil.getColumnIndex(query26, "locked");
                    int columnIndex333 = CursorUtil.getColumnIndex(query26, "archive");
                    int columnIndex334 = CursorUtil.getColumnIndex(query26, "trash");
                    int columnIndex335 = CursorUtil.getColumnIndex(query26, "folderId");
                    int columnIndex336 = CursorUtil.getColumnIndex(query26, "isSelected");
                    int columnIndex337 = CursorUtil.getColumnIndex(query26, "noteReminderStatus");
                    int columnIndex338 = CursorUtil.getColumnIndex(query26, "noteReminderDate");
                    int columnIndex339 = CursorUtil.getColumnIndex(query26, "noteReminderTime");
                    int columnIndex340 = CursorUtil.getColumnIndex(query26, "noteReminderRequestCode");
                    int columnIndex341 = CursorUtil.getColumnIndex(query26, "pinnedNote");
                    int columnIndex342 = CursorUtil.getColumnIndex(query26, "modifiedTime");
                    int columnIndex343 = CursorUtil.getColumnIndex(query26, "lastSeen");
                    int columnIndex344 = CursorUtil.getColumnIndex(query26, "trashedTime");
                    int columnIndex345 = CursorUtil.getColumnIndex(query26, "cover");
                    int columnIndex346 = CursorUtil.getColumnIndex(query26, "responseColor");
                    int columnIndex347 = CursorUtil.getColumnIndex(query26, "noteBg");
                    ArrayList arrayList23 = new ArrayList(query26.getCount());
                    while (query26.moveToNext()) {
                        long j13 = query26.getLong(columnIndex326);
                        String string41 = query26.isNull(columnIndex327) ? null : query26.getString(columnIndex327);
                        String string42 = query26.isNull(columnIndex328) ? null : query26.getString(columnIndex328);
                        // Same constructor call shape as every other Note branch.
                        arrayList23.add(new Note(j13, string41, noteDao22.__listConverter.toList(string42), query26.isNull(columnIndex329) ? null : query26.getString(columnIndex329), query26.isNull(columnIndex330) ? null : query26.getString(columnIndex330), query26.getInt(columnIndex331) != 0, query26.getInt(columnIndex332) != 0, query26.getInt(columnIndex333) != 0, query26.getInt(columnIndex334) != 0, query26.getInt(columnIndex335), query26.getInt(columnIndex336) != 0, query26.getInt(columnIndex337) != 0, query26.isNull(columnIndex338) ? null : query26.getString(columnIndex338), query26.isNull(columnIndex339) ? null : query26.getString(columnIndex339), query26.getInt(columnIndex340), query26.getInt(columnIndex341) != 0, query26.isNull(columnIndex342) ? null : query26.getString(columnIndex342), query26.isNull(columnIndex343) ? null : query26.getString(columnIndex343), query26.isNull(columnIndex344) ? null : query26.getString(columnIndex344), noteDao22.__coverConverter.toCover(query26.isNull(columnIndex345) ? null : query26.getString(columnIndex345)), query26.getInt(columnIndex346), noteDao22.__noteBgConverter.toNoteBg(query26.isNull(columnIndex347) ? null : query26.getString(columnIndex347))));
                    }
                    return arrayList23;
                } finally {
                    // Cursor closed; release deferred to finalize().
                    query26.close();
                }
            // Type 27 is a Note list with the statement held, identical in mapping to types 24 to
            // 26.
            case 27:
                NoteDao noteDao23 = this.dao;
                Cursor query27 = DBUtil.query(noteDao23.database, this.statement, false, null);
                try {
                    int columnIndex348 = CursorUtil.getColumnIndex(query27, "id");
                    int columnIndex349 = CursorUtil.getColumnIndex(query27, "title");
                    int columnIndex350 = CursorUtil.getColumnIndex(query27, "body");
                    int columnIndex351 = CursorUtil.getColumnIndex(query27, "date");
                    int columnIndex352 = CursorUtil.getColumnIndex(query27, "time");
                    int columnIndex353 = CursorUtil.getColumnIndex(query27, "favourite");
                    int columnIndex354 = CursorUtil.getColumnIndex(query27, "locked");
                    int columnIndex355 = CursorUtil.getColumnIndex(query27, "archive");
                    int columnIndex356 = CursorUtil.getColumnIndex(query27, "trash");
                    int columnIndex357 = CursorUtil.getColumnIndex(query27, "folderId");
                    int columnIndex358 = CursorUtil.getColumnIndex(query27, "isSelected");
                    int columnIndex359 = CursorUtil.getColumnIndex(query27, "noteReminderStatus");
                    int columnIndex360 = CursorUtil.getColumnIndex(query27, "noteReminderDate");
                    int columnIndex361 = CursorUtil.getColumnIndex(query27, "noteReminderTime");
                    int columnIndex362 = CursorUtil.getColumnIndex(query27, "noteReminderRequestCode");
                    int columnIndex363 = CursorUtil.getColumnIndex(query27, "pinnedNote");
                    int columnIndex364 = CursorUtil.getColumnIndex(query27, "modifiedTime");
                    int columnIndex365 = CursorUtil.getColumnIndex(query27, "lastSeen");
                    int columnIndex366 = CursorUtil.getColumnIndex(query27, "trashedTime");
                    int columnIndex367 = CursorUtil.getColumnIndex(query27, "cover");
                    int columnIndex368 = CursorUtil.getColumnIndex(query27, "responseColor");
                    int columnIndex369 = CursorUtil.getColumnIndex(query27, "noteBg");
                    ArrayList arrayList24 = new ArrayList(query27.getCount());
                    while (query27.moveToNext()) {
                        long j14 = query27.getLong(columnIndex348);
                        String string43 = query27.isNull(columnIndex349) ? null : query27.getString(columnIndex349);
                        String string44 = query27.isNull(columnIndex350) ? null : query27.getString(columnIndex350);
                        // A row whose columns are all NULL text still yields a Note, with nulls
                        // passed to the converters.
                        arrayList24.add(new Note(j14, string43, noteDao23.__listConverter.toList(string44), query27.isNull(columnIndex351) ? null : query27.getString(columnIndex351), query27.isNull(columnIndex352) ? null : query27.getString(columnIndex352), query27.getInt(columnIndex353) != 0, query27.getInt(columnIndex354) != 0, query27.getInt(columnIndex355) != 0, query27.getInt(columnIndex356) != 0, query27.getInt(columnIndex357), query27.getInt(columnIndex358) != 0, query27.getInt(columnIndex359) != 0, query27.isNull(columnIndex360) ? null : query27.getString(columnIndex360), query27.isNull(columnIndex361) ? null : query27.getString(columnIndex361), query27.getInt(columnIndex362), query27.getInt(columnIndex363) != 0, query27.isNull(columnIndex364) ? null : query27.getString(columnIndex364), query27.isNull(columnIndex365) ? null : query27.getString(columnIndex365), query27.isNull(columnIndex366) ? null : query27.getString(columnIndex366), noteDao23.__coverConverter.toCover(query27.isNull(columnIndex367) ? null : query27.getString(columnIndex367)), query27.getInt(columnIndex368), noteDao23.__noteBgConverter.toNoteBg(query27.isNull(columnIndex369) ? null : query27.getString(columnIndex369))));
                    }
                    return arrayList24;
                } finally {
                    // Only the cursor is closed.
                    query27.close();
                }
            // Type 28 is the last numbered case in call(). It returns a Note list and keeps the
            // statement.
            case 28:
                NoteDao noteDao24 = this.dao;
                Cursor query28 = DBUtil.query(noteDao24.database, this.statement, false, null);
                try {
                    int columnIndex370 = CursorUtil.getColumnIndex(query28, "id");
                    int columnIndex371 = CursorUtil.getColumnIndex(query28, "title");
                    int columnIndex372 = CursorUtil.getColumnIndex(query28, "body");
                    int columnIndex373 = CursorUtil.getColumnIndex(query28, "date");
                    int columnIndex374 = CursorUtil.getColumnIndex(query28, "time");
                    int columnIndex375 = CursorUtil.getColumnIndex(query28, "favourite");
                    int columnIndex376 = CursorUtil.getColumnIndex(query28, "locked");
                    int columnIndex377 = CursorUtil.getColumnIndex(query28, "archive");
                    int columnIndex378 = CursorUtil.getColumnIndex(query28, "trash");
                    int columnIndex379 = CursorUtil.getColumnIndex(query28, "folderId");
                    int columnIndex380 = CursorUtil.getColumnIndex(query28, "isSelected");
                    int columnIndex381 = CursorUtil.getColumnIndex(query28, "noteReminderStatus");
                    int columnIndex382 = CursorUtil.getColumnIndex(query28, "noteReminderDate");
                    int columnIndex383 = CursorUtil.getColumnIndex(query28, "noteReminderTime");
                    int columnIndex384 = CursorUtil.getColumnIndex(query28, "noteReminderRequestCode");
                    int columnIndex385 = CursorUtil.getColumnIndex(query28, "pinnedNote");
                    int columnIndex386 = CursorUtil.getColumnIndex(query28, "modifiedTime");
                    int columnIndex387 = CursorUtil.getColumnIndex(query28, "lastSeen");
                    int columnIndex388 = CursorUtil.getColumnIndex(query28, "trashedTime");
                    int columnIndex389 = CursorUtil.getColumnIndex(query28, "cover");
                    int columnIndex390 = CursorUtil.getColumnIndex(query28, "responseColor");
                    int columnIndex391 = CursorUtil.getColumnIndex(query28, "noteBg");
                    ArrayList arrayList25 = new ArrayList(query28.getCount());
                    while (query28.moveToNext()) {
                        long j15 = query28.getLong(columnIndex370);
                        String string45 = query28.isNull(columnIndex371) ? null : query28.getString(columnIndex371);
                        String string46 = query28.isNull(columnIndex372) ? null : query28.getString(columnIndex372);
                        // Same Note mapping; the list order is the cursor's row order.
                        arrayList25.add(new Note(j15, string45, noteDao24.__listConverter.toList(string46), query28.isNull(columnIndex373) ? null : query28.getString(columnIndex373), query28.isNull(columnIndex374) ? null : query28.getString(columnIndex374), query28.getInt(columnIndex375) != 0, query28.getInt(columnIndex376) != 0, query28.getInt(columnIndex377) != 0, query28.getInt(columnIndex378) != 0, query28.getInt(columnIndex379), query28.getInt(columnIndex380) != 0, query28.getInt(columnIndex381) != 0, query28.isNull(columnIndex382) ? null : query28.getString(columnIndex382), query28.isNull(columnIndex383) ? null : query28.getString(columnIndex383), query28.getInt(columnIndex384), query28.getInt(columnIndex385) != 0, query28.isNull(columnIndex386) ? null : query28.getString(columnIndex386), query28.isNull(columnIndex387) ? null : query28.getString(columnIndex387), query28.isNull(columnIndex388) ? null : query28.getString(columnIndex388), noteDao24.__coverConverter.toCover(query28.isNull(columnIndex389) ? null : query28.getString(columnIndex389)), query28.getInt(columnIndex390), noteDao24.__noteBgConverter.toNoteBg(query28.isNull(columnIndex391) ? null : query28.getString(columnIndex391))));
                    }
                    return arrayList25;
                } finally {
                    // Statement released by finalize() case 28.
                    query28.close();
                }
            // Reached by type 29 and by any value with no case here, including negative ones. It
            // maps full Note rows and keeps the statement, which finalize() releases only when the
            // type is 29.
            default:
                NoteDao noteDao25 = this.dao;
                Cursor query29 = DBUtil.query(noteDao25.database, this.statement, false, null);
                try {
                    int columnIndex392 = CursorUtil.getColumnIndex(query29, "id");
                    int columnIndex393 = CursorUtil.getColumnIndex(query29, "title");
                    int columnIndex394 = CursorUtil.getColumnIndex(query29, "body");
                    int columnIndex395 = CursorUtil.getColumnIndex(query29, "date");
                    int columnIndex396 = CursorUtil.getColumnIndex(query29, "time");
                    int columnIndex397 = CursorUtil.getColumnIndex(query29, "favourite");
                    int columnIndex398 = CursorUtil.getColumnIndex(query29, "locked");
                    int columnIndex399 = CursorUtil.getColumnIndex(query29, "archive");
                    int columnIndex400 = CursorUtil.getColumnIndex(query29, "trash");
                    int columnIndex401 = CursorUtil.getColumnIndex(query29, "folderId");
                    int columnIndex402 = CursorUtil.getColumnIndex(query29, "isSelected");
                    int columnIndex403 = CursorUtil.getColumnIndex(query29, "noteReminderStatus");
                    int columnIndex404 = CursorUtil.getColumnIndex(query29, "noteReminderDate");
                    int columnIndex405 = CursorUtil.getColumnIndex(query29, "noteReminderTime");
                    int columnIndex406 = CursorUtil.getColumnIndex(query29, "noteReminderRequestCode");
                    int columnIndex407 = CursorUtil.getColumnIndex(query29, "pinnedNote");
                    int columnIndex408 = CursorUtil.getColumnIndex(query29, "modifiedTime");
                    int columnIndex409 = CursorUtil.getColumnIndex(query29, "lastSeen");
                    int columnIndex410 = CursorUtil.getColumnIndex(query29, "trashedTime");
                    int columnIndex411 = CursorUtil.getColumnIndex(query29, "cover");
                    int columnIndex412 = CursorUtil.getColumnIndex(query29, "responseColor");
                    int columnIndex413 = CursorUtil.getColumnIndex(query29, "noteBg");
                    // Zero rows give an empty list.
                    ArrayList arrayList26 = new ArrayList(query29.getCount());
                    while (query29.moveToNext()) {
                        long j16 = query29.getLong(columnIndex392);
                        String string47 = query29.isNull(columnIndex393) ? null : query29.getString(columnIndex393);
                        String string48 = query29.isNull(columnIndex394) ? null : query29.getString(columnIndex394);
                        // Same 22-column Note construction as type 0.
                        arrayList26.add(new Note(j16, string47, noteDao25.__listConverter.toList(string48), query29.isNull(columnIndex395) ? null : query29.getString(columnIndex395), query29.isNull(columnIndex396) ? null : query29.getString(columnIndex396), query29.getInt(columnIndex397) != 0, query29.getInt(columnIndex398) != 0, query29.getInt(columnIndex399) != 0, query29.getInt(columnIndex400) != 0, query29.getInt(columnIndex401), query29.getInt(columnIndex402) != 0, query29.getInt(columnIndex403) != 0, query29.isNull(columnIndex404) ? null : query29.getString(columnIndex404), query29.isNull(columnIndex405) ? null : query29.getString(columnIndex405), query29.getInt(columnIndex406), query29.getInt(columnIndex407) != 0, query29.isNull(columnIndex408) ? null : query29.getString(columnIndex408), query29.isNull(columnIndex409) ? null : query29.getString(columnIndex409), query29.isNull(columnIndex410) ? null : query29.getString(columnIndex410), noteDao25.__coverConverter.toCover(query29.isNull(columnIndex411) ? null : query29.getString(columnIndex411)), query29.getInt(columnIndex412), noteDao25.__noteBgConverter.toNoteBg(query29.isNull(columnIndex413) ? null : query29.getString(columnIndex413))));
                    }
                    return arrayList26;
                } finally {
                    // Only the cursor is closed; this branch never releases the statement.
                    query29.close();
                }
        }
    }
}
