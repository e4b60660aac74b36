/*
 * Rebuilds a Note from a parcel by reading every field in the exact order Note.writeToParcel wrote
 * it. The body is read as a count followed by that many NoteBody entries, each decoded through
 * NoteBody.CREATOR. Reading one field out of order shifts every later value, so both sides must
 * change together.
 */
package com.minetec.unrealnotepad.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class NoteCreator : Parcelable.Creator<Note> {
    override fun createFromParcel(source: Parcel): Note {
        val id = source.readLong()
        // !! throws if the parcel holds a null string at this position.
        val title = source.readString()!!
        // The count presizes the list; zero gives an empty body and the loop never runs.
        val bodySize = source.readInt()
        val body = ArrayList<NoteBody>(bodySize)
        for (i in 0 until bodySize) {
            body.add(NoteBody.CREATOR.createFromParcel(source))
        }
        val date = source.readString()!!
        val time = source.readString()!!
        val bgColor = source.readInt()
        val textColor = source.readInt()
        val isFav = source.readInt() != 0
        val isLocked = source.readInt() != 0
        val isArchived = source.readInt() != 0
        val isTrashed = source.readInt() != 0
        val folderId = source.readInt()
        val isSelected = source.readInt() != 0
        val noteReminderStatus = source.readInt() != 0
        val noteReminderDate = source.readString()!!
        val noteReminderTime = source.readString()!!
        val noteReminderRequestCode = source.readInt()
        val pinnedNote = source.readInt() != 0
        val noteBgType = source.readInt()
        val imageNoteBg = source.readInt()
        val gradientNoteBg = source.readInt()
        // Arguments are positional, so they must follow the constructor's parameter order.
        return Note(id, title, body, date, time, bgColor, textColor, isFav, isLocked, isArchived, isTrashed, folderId, isSelected, noteReminderStatus, noteReminderDate, noteReminderTime,noteReminderRequestCode, pinnedNote, noteBgType, imageNoteBg, gradientNoteBg)
    }
    override fun newArray(size: Int): Array<Note?> {
        return arrayOfNulls(size)
    }
}
