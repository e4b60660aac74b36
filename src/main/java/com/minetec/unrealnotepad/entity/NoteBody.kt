/*
 * Holds a note's tag, audio title, text path and checked flag and writes them to an Android
 * Parcel; the creator rebuilds the note by reading the same fields back in the same order.
 */
package com.minetec.unrealnotepad.entity

import android.os.Parcel
import android.os.Parcelable

data class NoteBody(val TAG : String,
                    val audioTitle : String,
               val txtPath : String,
               val checked: Boolean) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(TAG)
        parcel.writeString(audioTitle)
        parcel.writeString(txtPath)
        // The checked flag is sent as 1 or 0, and reading treats any nonzero int as true.
        parcel.writeInt(if (checked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class NoteBodyCreator : Parcelable.Creator<NoteBody> {
        override fun createFromParcel(source: Parcel) = NoteBody(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt() != 0)
        override fun newArray(size: Int) = arrayOfNulls<NoteBody>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoteBody> = NoteBodyCreator()
    }

}
