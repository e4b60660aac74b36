package com.minetec.unrealnotepad.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.FolderDao;
import app.database.notes.NoteDao;
import dao.ReminderDao;

/**
 * Room database exposing one DAO per entity type.
 */
public abstract class NotesDatabase extends RoomDatabase {
    public abstract FolderDao folderDao();
    public abstract NoteDao noteDao();
    public abstract ReminderDao reminderDao();
    /**
     * Volatile so a singleton written on one thread is seen by every other thread.
     */
    public static volatile NotesDatabase INSTANCE;

    public static NotesDatabase getDatabase(Context context) {
        // Fast path without locking once the database exists.
        NotesDatabase instance = INSTANCE;
        if (instance != null) {
            return instance;
        }
        synchronized (NotesDatabase.class) {
            if (INSTANCE != null) {
                return INSTANCE;
            }
            // Building the database runs under the lock, and the result is stored in INSTANCE for
            // later calls.
            NotesDatabase database = Room.databaseBuilder(context.getApplicationContext(), NotesDatabase.class, "notes_database").build();
            INSTANCE = database;
            return database;
        }
    }
}
