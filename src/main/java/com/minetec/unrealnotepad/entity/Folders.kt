/*
 * Parcelable folder record; the order of fields written to the parcel must match what
 * FolderCreator reads back.
 */
package com.minetec.unrealnotepad.entity

import android.os.Parcel
import android.os.Parcelable

data class Folders(
    val folderId: Int,
    val folderName : String,
    val folderColor : Int,
    var isSelected : Boolean = false
):Parcelable{
    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeInt(folderId)
        dest.writeString(folderName)
        dest.writeInt(folderColor)
        // Booleans travel as 1 or 0 ints, because the creator tests for non-zero.
        dest.writeInt(if(isSelected) 1 else 0)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Folders> = FolderCreator()
    }
}
