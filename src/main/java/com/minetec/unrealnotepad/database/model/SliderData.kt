/*
 * Parcelable pair of mutable float positions, firstPos and secondPos.
 */
package com.minetec.unrealnotepad.database.model

@kotlinx.parcelize.Parcelize
data class SliderData(
    var firstPos: Float,
    var secondPos: Float
): android.os.Parcelable
