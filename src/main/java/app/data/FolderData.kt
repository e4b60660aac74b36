/*
 * Immutable holder for a folder id, a name, a color, an icon string, a note count, a parent folder
 * id, a lock flag, a modified time, a drawable and a view type.
 */
package app.data

data class FolderData(
    val folderId: Int,
    val folderName: String,
    val folderColor: Int,
    val folderIcon: String,
    val noOfNotes: Int,
    val parentFolderId: Int,
    val locked: Boolean,
    val modifiedTime: String,
    val drawable: Int,
    val viewType: Int
)
