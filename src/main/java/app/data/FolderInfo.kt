/*
 * Immutable triple of a name, an icon path string and an integer color.
 */
package app.data

data class FolderInfo(
    val name: String,
    val iconPath: String,
    val color: Int
)
