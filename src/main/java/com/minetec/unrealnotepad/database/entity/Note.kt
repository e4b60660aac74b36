/*
 * Note holds one note: its body blocks, state flags, reminder fields, timestamps, cover and
 * background. It copies itself into an Android Parcel by hand. writeToParcel writes every field in
 * a fixed order and passes each NoteBody, the Cover and the NoteBg to their own writers. CREATOR
 * reads the fields back in that same order, so adding, removing or reordering a field means
 * changing both sides together.
 */
package com.minetec.unrealnotepad.database.entity

import android.os.Parcel
import android.os.Parcelable
import com.minetec.unrealnotepad.database.model.NoteBg
import kotlinx.parcelize.parcelableCreator

data class Note(
    var id: Long,
    val title: String,
    var body: List<NoteBody>,
    var date: String,
    var time: String,
    val isFavourite: Boolean,
    val isLocked: Boolean,
    val isArchived: Boolean,
    var isTrashed: Boolean,
    var folderId: Int,
    var isSelected: Boolean = false,
    var noteReminderStatus: Boolean = false,
    var noteReminderDate: String = "",
    var noteReminderTime: String = "",
    val noteReminderRequestCode: Int = 0,
    var pinnedNote: Boolean,
    var modifiedTime: String = "",
    var lastSeen: String = "",
    var trashedTime: String = "",
    var cover: Cover,
    val responseColor: Int = 0,
    var noteBg: NoteBg
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(title)
        // The count goes before the items so createFromParcel knows how many NoteBody records to
        // read back; an empty body writes 0 and is read back as an empty list.
        out.writeInt(body.size)
        for( item in body){
            item.writeToParcel(out, flags)
        }
        out.writeString(date)
        out.writeString(time)
        // Each Boolean travels as an Int, 1 for true and 0 for false; the reader turns any nonzero
        // value into true.
        out.writeInt(if(isFavourite) 1 else 0)
        out.writeInt(if(isLocked) 1 else 0)
        out.writeInt(if(isArchived) 1 else 0)
        out.writeInt(if(isTrashed) 1 else 0)
        out.writeInt(folderId)
        out.writeInt(if(isSelected) 1 else 0)
        out.writeInt(if(noteReminderStatus) 1 else 0)
        out.writeString(noteReminderDate)
        out.writeString(noteReminderTime)
        out.writeInt(noteReminderRequestCode)
        out.writeInt(if(pinnedNote) 1 else 0)
        out.writeString(modifiedTime)
        out.writeString(lastSeen)
        out.writeString(trashedTime)
        // Cover and NoteBg write themselves here but are read back through parcelableCreator, so
        // their own write order and that creator's read order must agree.
        cover.writeToParcel(out, flags)
        out.writeInt(responseColor)
        noteBg.writeToParcel(out, flags)
    }

    companion object CREATOR: Parcelable.Creator<Note> {
        // Reads the fields in the order writeToParcel writes them.
        override fun createFromParcel(parcel: Parcel): Note {
            val id = parcel.readLong()
            // orEmpty turns a null read into an empty string, matching the non-null String
            // properties.
            val title = parcel.readString().orEmpty()
            val size = parcel.readInt()
            val body = ArrayList<NoteBody>()
            for( index in 0 until size){
                body.add(NoteBody.CREATOR.createFromParcel(parcel))
            }
            // The arguments are positional, so their order must match both the constructor's
            // parameters and the write order above; fields that have defaults, such as isSelected
            // and the reminder fields, are still read here because they were written.
            return Note(
                id,
                title,
                body,
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcelableCreator<Cover>().createFromParcel(parcel),
                parcel.readInt(),
                parcelableCreator<NoteBg>().createFromParcel(parcel)
            )
        }

        /**
         * The array starts with every slot null, as the Parcelable.Creator contract expects.
         */
        override fun newArray(size: Int): Array<Note?> {
            return arrayOfNulls(size)
        }
    }
}
