package com.minetec.unrealnotepad.activity

/**
 * Adds an editable text item at childIndex containing content, with isFirstEntry false.
 */
class NewFileViewAction(private val activity: CreateNoteActivity) : (Int, String) -> Unit {
    override fun invoke(childIndex: Int, content: String) {
        activity.addEditorItem(
            forTextView = true, index = childIndex, isEditable = true,
            viewText = content, isFirstEntry = false, refreshMargins = true
        )
    }

}
