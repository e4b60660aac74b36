package util

import callbacks.FolderIconCallbacks
import com.minetec.unrealnotepad.fragment.folderIcon.FileIconsFragment

/** The emoji page's category pages (EmojiIconsFragment). */
object RoomDbUtil {
    /** A page of the images in the folder at path; a tapped one goes to listener. */
    fun loadEmojis(path: String, listener: FolderIconCallbacks) =
        FileIconsFragment().apply { folderPath = path; this.listener = listener }
}
