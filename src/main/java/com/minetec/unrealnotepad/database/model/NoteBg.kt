/*
 * Parcelable note background: a type code, a color, and gradientData, which may be null.
 */
package com.minetec.unrealnotepad.database.model

@kotlinx.parcelize.Parcelize
data class NoteBg(
    val type: Int,
    val color: Int,
    val gradientData: GradientData?
): android.os.Parcelable
