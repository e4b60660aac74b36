/*
 * Rebuilds Folders from a parcel, reading id, name, colour and selection in the order
 * Folders.writeToParcel writes them.
 */
package com.minetec.unrealnotepad.entity

import android.os.Parcel
import android.os.Parcelable

class FolderCreator : Parcelable.Creator<Folders> {
    override fun createFromParcel(source: Parcel): Folders {
        // Any non-zero int read last becomes true for isSelected.
        return Folders(
            source.readInt(),
            source.readString()!!,
            source.readInt(),
            source.readInt() != 0
        )
    }
    override fun newArray(size: Int): Array<Folders?> {
        return arrayOfNulls(size)
    }
}
