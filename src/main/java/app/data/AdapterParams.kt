package app.data

import android.view.LayoutInflater
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.helpers.others.FolderIconBinder

/**
 * Only inflater, lis and defIconColor lack defaults, so callers must always pass them. Everything
 * else falls back to empty lists, zero, empty strings or null. showNoteBody is the one var, so it
 * can change after construction. The screens pass the first 21 values by position, with null for
 * the lists, texts and loader they do not use.
 */
data class AdapterParams(
    val inflater: LayoutInflater,
    val lis: BlockPickerCallbacks,
    val homeList: List<Any>? = emptyList(),
    val workList: List<Any>? = emptyList(),
    val strokeWidth: Int = 0,
    val strokeColor: Int = 0,
    val selectedStrokeWidth: Int = 0,
    val selectedStrokeColor: Int = 0,
    val defIconColor: Int,
    val emojisDownloaded: Boolean = false,
    val defIcon: String? = "",
    val emojiText: String? = "",
    val loader: FolderIconBinder? = null,
    val corner: Float = 0f,
    val margin: Int = 0,
    val isForFolder: Boolean = true,
    val isParent: Boolean = true,
    var showNoteBody: Boolean = true,
    val defCardColor: Int = 0,
    val folders: String? = "",
    val notes: String? = "",
    val interfaces: Any? = null,
    val longPress: Boolean = true,
)
