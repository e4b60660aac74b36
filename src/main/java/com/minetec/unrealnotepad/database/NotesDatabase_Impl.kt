/*
 * Room database implementation over three tables: notes_database, colors_database and
 * folder_database. createOpenHelper builds the schema on first creation and starts change tracking
 * on every open. The invalidation tracker watches the same three tables by name. The three DAOs
 * are created lazily, once each, using double-checked locking on @Volatile fields, and
 * clearAllTables empties all tables in one transaction.
 */
package com.minetec.unrealnotepad.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import app.database.notes.NoteDao

import dao.FolderDao
import dao.ReminderDao

class NotesDatabase_Impl : NotesDatabase() {
    @Volatile
    @JvmField
    var _notesDao: NoteDao? = null

    @Volatile
    @JvmField
    var _colorsDao: ReminderDao? = null

    @Volatile
    @JvmField
    var _folderDao: FolderDao? = null

    /**
     * The empty maps declare no shadow tables and no views, so only the three listed table names
     * are tracked for changes.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
            InvalidationTracker(this, HashMap(0), HashMap(0), "notes_database", "colors_database", "folder_database")


    /**
     * Only the database name and the callback are passed on; the helper itself comes from the
     * factory in the configuration.
     */
    override fun createOpenHelper(configuration: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // schema version 6; every column is NOT NULL, the later ones with a default
        val openCallback = object : SupportSQLiteOpenHelper.Callback(6) {
            // Runs only when the database file is first created; IF NOT EXISTS makes each
            // statement do nothing when its table already exists.
            override fun onCreate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `notes_database` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `date` TEXT NOT NULL, `time` TEXT NOT NULL, `favourite` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `archive` INTEGER NOT NULL, `trash` INTEGER NOT NULL, `folderId` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `noteReminderStatus` INTEGER NOT NULL DEFAULT 0, `noteReminderDate` TEXT NOT NULL DEFAULT '', `noteReminderTime` TEXT NOT NULL DEFAULT '', `noteReminderRequestCode` INTEGER NOT NULL DEFAULT 0, `pinnedNote` INTEGER NOT NULL DEFAULT 0, `modifiedTime` TEXT NOT NULL DEFAULT '', `lastSeen` TEXT NOT NULL DEFAULT '', `trashedTime` TEXT NOT NULL DEFAULT '', `cover` TEXT NOT NULL DEFAULT '', `responseColor` INTEGER NOT NULL DEFAULT 0, `noteBg` TEXT NOT NULL DEFAULT '')")
                db.execSQL("CREATE TABLE IF NOT EXISTS `colors_database` (`colorId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `colors` INTEGER NOT NULL, `dark_mode` INTEGER NOT NULL DEFAULT 0, `user_created` INTEGER NOT NULL DEFAULT 0)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `folder_database` (`folderId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folder_name` TEXT NOT NULL, `folder_color` INTEGER NOT NULL DEFAULT 0, `folder_icon_path` TEXT NOT NULL DEFAULT '', `parent_folder_id` INTEGER NOT NULL DEFAULT 0, `locked` INTEGER NOT NULL DEFAULT 0, `modifiedTime` TEXT NOT NULL DEFAULT '')")
            }

            // The upgrade steps from older schemas are not in the sources.
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}

            // Room's change tracking (and so every LiveData query) starts on the opened database.
            override fun onOpen(db: SupportSQLiteDatabase) {
                // mDatabase is assigned before the tracker is initialised on the same connection.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
        }
        return configuration.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(openCallback).build()
        )
    }

    /**
     * If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
     * the tables are never left partly cleared.
     */
    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        db.beginTransaction()
        try {
            db.execSQL("DELETE FROM `notes_database`")
            db.execSQL("DELETE FROM `colors_database`")
            db.execSQL("DELETE FROM `folder_database`")
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

    /**
     * Each DAO class maps to an empty list, meaning none of them needs a type converter.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val map = HashMap<Class<*>, List<Class<*>>>()
        map[NoteDao::class.java] = emptyList()
        map[ReminderDao::class.java] = emptyList()
        map[FolderDao::class.java] = emptyList()
        return map
    }

    /**
     * The fast path returns the cached DAO without locking. Otherwise the null check is repeated
     * under the database's lock, so two racing callers create only one NoteDao.
     */
    override fun noteDao(): NoteDao {
        _notesDao?.let { return it }
        synchronized(this) {
            if (_notesDao == null) {
                _notesDao = NoteDao(this)
            }
            return _notesDao!!
        }
    }

    override fun folderDao(): FolderDao {
        _folderDao?.let { return it }
        synchronized(this) {
            if (_folderDao == null) {
                _folderDao = FolderDao(this)
            }
            return _folderDao!!
        }
    }

    /**
     * Same pattern as noteDao; the ReminderDao instance is cached in _colorsDao.
     */
    override fun reminderDao(): ReminderDao {
        _colorsDao?.let { return it }
        synchronized(this) {
            if (_colorsDao == null) {
                _colorsDao = ReminderDao(this)
            }
            return _colorsDao!!
        }
    }

}
