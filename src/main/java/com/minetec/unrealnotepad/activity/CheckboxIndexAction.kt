/*
 * Callback that adds an empty, uncompleted checkbox item at the index it receives, with
 * forTextView true and margins refreshed.
 */
package com.minetec.unrealnotepad.activity

class CheckboxIndexAction(private val activity: CreateNoteActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        activity.addCheckboxItem(
            forTextView = true, index = index,
            withDivider = false, initialText = "",
            isCompleted = false, refreshMargins = true
        )
    }

}
