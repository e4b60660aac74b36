/*
 * Holds a reminder for the note with id noteId: its on/off status, date and time strings, and
 * requestCode, parcelled in a fixed field order that createFromParcel mirrors.
 */
package com.minetec.unrealnotepad.entity

import android.os.Parcel
import android.os.Parcelable

data class NoteReminder(
    var noteId : Long,
    var reminderStatus : Boolean = false,
    var reminderDate : String,
    var reminderTime : String,
    var requestCode : Int) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(noteId)
        // The status is sent as 1 or 0, and on read any nonzero int gives true.
        parcel.writeInt(if (reminderStatus) 1 else 0)
        parcel.writeString(reminderDate)
        parcel.writeString(reminderTime)
        parcel.writeInt(requestCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    class NoteReminderCreator : Parcelable.Creator<NoteReminder> {
        /**
         * Reads in the same order as the writes; the !! throws if the date or time reads back
         * null.
         */
        override fun createFromParcel(source: Parcel) = NoteReminder(
            source.readLong(),
            source.readInt() != 0,
            source.readString()!!,
            source.readString()!!,
            source.readInt())
        override fun newArray(size: Int) = arrayOfNulls<NoteReminder>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoteReminder> = NoteReminderCreator()
    }
}
