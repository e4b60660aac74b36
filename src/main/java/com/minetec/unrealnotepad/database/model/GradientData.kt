/*
 * Parcelable pair of colors, mutable so callers can change either in place.
 */
package com.minetec.unrealnotepad.database.model

@kotlinx.parcelize.Parcelize
data class GradientData(
    var fColor: Int,
    var sColor: Int
): android.os.Parcelable
