/*
 * Adds a picked image as a non-editable first entry. It goes right after contentView when one is
 * set, otherwise at index 0 with forTextView false.
 */
package com.minetec.unrealnotepad.activity

class ImagePickedAction(private val activity: CreateNoteActivity) : (String) -> Unit {
    override fun invoke(filename: String) {
        activity.contentView?.let {
            val index = activity.binding.dragList.indexOfChild(it)
            activity.addImageItem(
                imagePath = filename, forTextView = true, index = (index + 1),
                isEditable = false, isFirstEntry = true,
            )
            // Clearing contentView sends the next picked image down the index-0 path unless
            // contentView is set again.
            activity.contentView = null

        } ?: run {
            activity.addImageItem(
                imagePath = filename, forTextView = false, index = 0,
                isEditable = false, isFirstEntry = true,
            )
        }
    }

}
