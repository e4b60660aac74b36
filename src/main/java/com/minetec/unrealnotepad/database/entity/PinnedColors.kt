/*
 * Room entity for the pinned_colors table, Parcelable so a row can travel in a Bundle or Intent.
 */
package com.minetec.unrealnotepad.database.entity

/**
 * With autoGenerate, a colorId of 0 lets Room assign the key on insert.
 */
@androidx.room.Entity(tableName = "pinned_colors")
@kotlinx.parcelize.Parcelize
data class PinnedColors (
    @androidx.room.PrimaryKey(autoGenerate = true)
    var colorId: Int,

    val color: Int,

    val isForDarkMode: Boolean = false,

    val isUserCreated: Boolean = false
): android.os.Parcelable
