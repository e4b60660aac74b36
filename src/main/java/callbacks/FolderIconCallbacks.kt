/*
 * The icon picker's three outgoing events; only onIconSelected must be implemented, and the close
 * and download notices default to nothing.
 */
package callbacks

/**
 * What the folder icon picker (IconPickerSheet and its pages) reports: the icon chosen (a solid icon's name, or an
 * emoji file's path with isEmoji), the close button, and a finished emoji download.
 */
interface FolderIconCallbacks {
    fun onIconSelected(icon: String, isEmoji: Boolean)
    fun onDismissRequested() {}
    fun onDownloadComplete() {}
}
