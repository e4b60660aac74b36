/*
 * Parcelable record of a note's text, colours, flags, reminder and background choices.
 * writeToParcel flattens it into a fixed sequence that NoteCreator reads back in the same order,
 * so adding, removing or reordering a field needs the same change on both sides. Booleans are
 * written as 1 or 0 ints.
 */
package com.minetec.unrealnotepad.entity

import android.os.Parcel
import android.os.Parcelable

data class Note(

    var id: Long,
    val title: String,
    val body: List<NoteBody>,
    var date: String,
    var time: String,
    val bgColor: Int,
    val textColor: Int,
    val isFavourite: Boolean,
    val isLocked: Boolean,
    val isArchived: Boolean,
    var isTrashed : Boolean,
    val folderId: Int,
    var isSelected: Boolean = false,
    var noteReminderStatus: Boolean = false,
    var noteReminderDate: String = "",
    var noteReminderTime: String = "",
    val noteReminderRequestCode: Int = 0,
    var pinnedNote: Boolean,
    var noteBgType: Int = 1,
    var imageNoteBg: Int = 1,
    var gradientNoteBg: Int = 1
): Parcelable{


    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeLong(id)
        dest.writeString(title)
        // The count goes first so the reader knows how many NoteBody entries follow; two items
        // write 2, then each item's fields.
        dest.writeInt(body.size)
        for (item in body) {
            // Each item is written inline through its own writeToParcel, with no type tag in
            // front.
            item.writeToParcel(dest, 0)
        }
        dest.writeString(date)
        dest.writeString(time)
        dest.writeInt(bgColor)
        dest.writeInt(textColor)
        dest.writeInt(if(isFavourite) 1 else 0)
        dest.writeInt(if(isLocked) 1 else 0)
        dest.writeInt(if(isArchived) 1 else 0)
        dest.writeInt(if(isTrashed) 1 else 0)
        dest.writeInt(folderId)
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeInt(if(noteReminderStatus) 1 else 0)
        // These default to empty strings, not null, which matters because the reader applies !! to
        // them.
        dest.writeString(noteReminderDate)
        dest.writeString(noteReminderTime)
        dest.writeInt(noteReminderRequestCode)
        dest.writeInt(if(pinnedNote) 1 else 0)
        dest.writeInt(noteBgType)
        dest.writeInt(imageNoteBg)
        dest.writeInt(gradientNoteBg)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Note> = NoteCreator()
    }
}
