package com.minetec.unrealnotepad.database

import S1.a_2

import android.content.Context

import androidx.room.g_2
import androidx.room.p_2

import com.bumptech.glide.f_2

import app.database.notes.BackupViewHolder
import app.database.notes.FolderDaoImpl
import app.database.notes.NoteDao

import h0.b_2

import migration.IndexedMigration
import migration.VersionMigration

/**
 * Each DAO is created lazily once per database instance and cached in a volatile field.
 */
class NotesDatabase_Impl : NotesDatabase() {
    @Volatile
    @JvmField
    var _notesDao: NoteDao? = null

    @Volatile
    @JvmField
    var _colorsDao: BackupViewHolder? = null

    @Volatile
    @JvmField
    var _folderDao: FolderDaoImpl? = null

    /**
     * Names the three tables this database tracks.
     */
    override fun c(): p_2 =
            p_2(this, HashMap(0), HashMap(0), "notes_database", "colors_database", "folder_database")


    override fun d(configuration: g_2): b_2 {
        val openDelegate = f_2(this, 17)
        val openCallback = a_2()
        // schema version
        openCallback.a = 6
        openCallback.b = configuration
        openCallback.c_3 = openDelegate
        val context = configuration.b as Context
        val name = configuration.c as String?
        return androidx.sqlite.db.framework.g_2(context, name, openCallback)
    }

    /**
     * Migrations are returned in this order; the map argument is not used.
     */
    override fun e(map: LinkedHashMap<*, *>): List<*> {
        val list = ArrayList<Any>()
        list.add(IndexedMigration(0))
        list.add(IndexedMigration(1))
        list.add(VersionMigration(5, 6, 2))
        return list
    }

    override fun g(): Set<*> = HashSet<Any>()

    override fun h(): Map<*, *> {
        val map = HashMap<Class<*>, List<Class<*>>>()
        map[NoteDao::class.java] = emptyList()
        map[BackupViewHolder::class.java] = emptyList()
        map[FolderDaoImpl::class.java] = emptyList()
        return map
    }

    override fun noteDao(): NoteDao {
        // Fast path without locking; the synchronized block re-checks so two threads never create
        // two instances.
        _notesDao?.let { return it }
        synchronized(this) {
            if (_notesDao == null) {
                _notesDao = NoteDao(this)
            }
            return _notesDao!!
        }
    }

    override fun folderDao(): FolderDaoImpl {
        _folderDao?.let { return it }
        synchronized(this) {
            if (_folderDao == null) {
                _folderDao = FolderDaoImpl(this)
            }
            return _folderDao!!
        }
    }

    override fun colorsDao(): BackupViewHolder {
        _colorsDao?.let { return it }
        synchronized(this) {
            if (_colorsDao == null) {
                _colorsDao = BackupViewHolder(this)
            }
            return _colorsDao!!
        }
    }

}
