package com.minetec.unrealnotepad.database;

import androidx.room.RoomDatabase;

import app.core.NotesInputHelper;
import dao.FolderDao;
import app.database.notes.NoteDao;
import dao.ReminderDao;
import migration.NotesMigration;

/**
 * Room database exposing one DAO per entity type, plus shared migrations and an executor.
 */
public abstract class NotesDatabase extends RoomDatabase {
    public abstract FolderDao folderDao();
    public abstract NoteDao noteDao();
    public abstract ReminderDao reminderDao();
    /**
     * Volatile so a singleton written on one thread is seen by every other thread.
     */
    public static volatile NotesDatabase INSTANCE;
    public final static NotesMigration MIGRATION_1_2;
    public final static NotesMigration MIGRATION_2_3;
    public static final NotesInputHelper executor;

    static {
        int i3 = 0;
        // Covers schema versions 1 to 2 and 2 to 3; the third argument tells the two apart.
        MIGRATION_1_2 = new NotesMigration(1, 2, i3);
        int i2 = 1;
        MIGRATION_2_3 = new NotesMigration(2, 3, i2);
        executor = new NotesInputHelper(17);
    }
}
