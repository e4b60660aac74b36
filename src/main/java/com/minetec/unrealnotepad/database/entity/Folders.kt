/*
 * Parcelable folder record; only parentFolderId and modifiedTime can change after construction,
 * and modifiedTime has no default.
 */
package com.minetec.unrealnotepad.database.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Folders (
    val folderId: Int,
    val folderName: String,
    val folderColor: Int = 0,
    val folderIcon: String = "",
    var parentFolderId: Int = 0,
    val isLocked: Boolean = false,
    var modifiedTime: String
): Parcelable
