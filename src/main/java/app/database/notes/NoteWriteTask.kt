/*
 * Runs one of three single-row updates on a note, chosen by methodId, as a Callable that can go to
 * an executor or be called directly. Each branch acquires a statement from NoteDao, binds obj and
 * noteId, and runs the statement inside a transaction. It hands the statement back with release in
 * an outer finally, even when the update throws. The constructor sets both methodId and the kind
 * of obj, and the two must agree for the cast in call to succeed.
 */
package app.database.notes

import androidx.sqlite.db.SupportSQLiteStatement
import java.io.Serializable
import java.util.concurrent.Callable

class NoteWriteTask : Callable<Unit> {
    private val databaseObj: NoteDao

    // 0: single-argument update, 1: two-argument update, otherwise: body update.
    private val methodId: Int
    /**
     * noteId is always bound to the last placeholder of whichever statement runs.
     */
    private val noteId: Long

    // A String for updates 0 and 1, a list of note bodies otherwise.
    private val obj: Any?

    constructor(databaseObj: NoteDao, noteId: Long) {
        // This form always selects update 1 with obj set to an empty string, so both text
        // placeholders of colorStatement receive empty text.
        this.databaseObj = databaseObj
        this.obj = ""
        this.noteId = noteId
        methodId = 1
    }

    /**
     * For methodId 0 or 1, obj must be a String or null. For any other value it must be a List;
     * otherwise the cast in call throws.
     */
    constructor(
        databaseObj: NoteDao,
        obj: Serializable?,
        noteId: Long,
        methodId: Int,
    ) {
        this.databaseObj = databaseObj
        this.obj = obj
        this.noteId = noteId
        this.methodId = methodId
    }

    override fun call() {
        if (methodId != 0) {
            if (methodId != 1) {
                // Any methodId other than 0 and 1, for example 2 or -1, comes here. The list is
                // serialized with the same Gson used for the body column and bound to placeholder
                // 1, with the id at 2.
                val statement: SupportSQLiteStatement = databaseObj.setFlagStatement.acquire()
                val bodyJson: String = databaseObj.__listConverter.gson.toJson(obj as List<*>)
                statement.bindString(1, bodyJson)
                statement.bindLong(2, noteId)
                try {
                    // setTransactionSuccessful must run before endTransaction for the update to
                    // commit. If executeUpdateDelete throws, endTransaction runs without it and
                    // the change is rolled back.
                    databaseObj.database.beginTransaction()
                    try {
                        statement.executeUpdateDelete()
                        databaseObj.database.setTransactionSuccessful()
                    } finally {
                        databaseObj.database.endTransaction()
                    }
                } finally {
                    databaseObj.setFlagStatement.release(statement)
                }
            } else {
                // Update 1 binds the same string to placeholders 1 and 2, so both target columns
                // get one value; a null obj stores NULL in both.
                val statement: SupportSQLiteStatement = databaseObj.colorStatement.acquire()
                val objString = obj as String?
                if (objString == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, objString)
                }
                if (objString == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, objString)
                }
                statement.bindLong(3, noteId)
                try {
                    databaseObj.database.beginTransaction()
                    try {
                        statement.executeUpdateDelete()
                        databaseObj.database.setTransactionSuccessful()
                    } finally {
                        databaseObj.database.endTransaction()
                    }
                } finally {
                    databaseObj.colorStatement.release(statement)
                }
            }
        } else {
            // Update 0 binds obj to placeholder 1 and the id to placeholder 2.
            val statement: SupportSQLiteStatement = databaseObj.clearFlagStatement.acquire()
            val objString = obj as String?
            if (objString == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, objString)
            }
            statement.bindLong(2, noteId)
            try {
                databaseObj.database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    databaseObj.database.setTransactionSuccessful()
                } finally {
                    databaseObj.database.endTransaction()
                }
            } finally {
                databaseObj.clearFlagStatement.release(statement)
            }
        }
    }
}
