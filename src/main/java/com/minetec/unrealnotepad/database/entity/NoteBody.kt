/*
 * NoteBody is one block of a note's body: a tag, audio title, text path, checked flag, link and
 * gravity, packed into a Parcel field by field. Note.writeToParcel calls writeToParcel once per
 * block, and Note's creator reads each block back through this CREATOR, so the two methods here
 * must keep the same field order.
 */
package com.minetec.unrealnotepad.database.entity

import android.os.Parcel
import android.os.Parcelable

data class NoteBody(
    val TAG: String,
    val audioTitle: String,
    val txtPath: String,
    val checked: Boolean,
    val link: String = "",
    val gravity: Int = 1
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(TAG)
        out.writeString(audioTitle)
        out.writeString(txtPath)
        // checked goes as 1 or 0; any nonzero Int reads back as true.
        out.writeInt(if(checked) 1 else 0)
        out.writeString(link)
        // gravity is written as a raw Int, 1 unless set otherwise, and read back unchanged.
        out.writeInt(gravity)
    }
    companion object CREATOR: Parcelable.Creator<NoteBody>{
        // Reads the fields in the order writeToParcel writes them.
        override fun createFromParcel(parcel: Parcel): NoteBody {
            return NoteBody(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt() != 0,
                parcel.readString().orEmpty(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NoteBody?> {
            return arrayOfNulls(size)
        }

    }
}
