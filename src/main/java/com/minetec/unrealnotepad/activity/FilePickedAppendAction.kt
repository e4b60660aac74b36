/*
 * Inserts a picked file view right after the activity's contentView in dragList, or at index 0
 * with forTextView false when contentView is null.
 */
package com.minetec.unrealnotepad.activity

class FilePickedAppendAction(private val activity: CreateNoteActivity) : (String) -> Unit {
    override fun invoke(path: String) {
        activity.contentView?.let {
            // If contentView is not a child of dragList, indexOfChild returns -1, so the insert
            // goes to index 0.
            val index = activity.binding.dragList.indexOfChild(it)
            activity.showFileView(
                forTextView = true, index = (index + 1),
                filePath = path
            )
        } ?: run {
            activity.showFileView(
                forTextView = false, index = 0,
                filePath = path
            )
        }
    }

}
