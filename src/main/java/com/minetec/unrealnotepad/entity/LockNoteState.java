/*
 * Declares three plain enum constants naming note-locking actions, with no fields or methods.
 */
package com.minetec.unrealnotepad.entity;

public enum LockNoteState {
    LOCK_NOTE_AND_ASK_UNLOCK,
    DELETE_LOCKED_NOTES,
    UNLOCK_NOTES
}
