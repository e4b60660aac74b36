/*
 * Parcelable reminder for one note, with date and time kept as strings and a requestCode.
 */
package com.minetec.unrealnotepad.database.model

@kotlinx.parcelize.Parcelize
data class NoteReminder(
    var noteId: Long,
    var reminderStatus: Boolean = false,
    var reminderDate: String,
    var reminderTime: String,
    var requestCode: Int
): android.os.Parcelable
