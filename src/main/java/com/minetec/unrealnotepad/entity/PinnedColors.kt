/*
 * Pairs a colorId with a color int and parcels them as two ints; the creator reads them back in
 * the same order, so swapping either side would swap the values.
 */
package com.minetec.unrealnotepad.entity

import android.os.Parcel
import android.os.Parcelable

data class PinnedColors(
    var colorId : Int,
    val color : Int) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(colorId)
        parcel.writeInt(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    class PinnedColorsCreator : Parcelable.Creator<PinnedColors> {
        /**
         * The first int read is colorId, the second is color.
         */
        override fun createFromParcel(source: Parcel) = PinnedColors(
            source.readInt(),
            source.readInt())
        override fun newArray(size: Int) = arrayOfNulls<PinnedColors>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PinnedColors> = PinnedColorsCreator()
    }
}
