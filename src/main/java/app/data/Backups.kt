/*
 * Holds one backup entry. isSelected is the only field that can change after construction, and it
 * starts false.
 */
package app.data

data class Backups(
    val viewType: Int,
    val id: String,
    val name: String,
    val dateTime: String,
    val sortDateTime: String,
    val path: String,
    val isEncrypted: Boolean,
    var isSelected: Boolean = false,
)
