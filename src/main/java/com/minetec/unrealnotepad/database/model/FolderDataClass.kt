/*
 * Parcelable snapshot of one folder, with its note count, parent folder id, lock flag and modified
 * time.
 */
package com.minetec.unrealnotepad.database.model

/**
 * A plain class rather than a data class, so equality is by reference and there is no copy().
 */
@kotlinx.parcelize.Parcelize
class FolderDataClass(
    val folderId: Int,
    val folderName: String,
    val folderColor: Int,
    val folderIcon: String,
    val noOfNotes: Int,
    val parentFolderId: Int,
    val locked: Boolean,
    val modifiedTime: String
): android.os.Parcelable
