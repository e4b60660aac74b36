/*
 * No-argument callback that adds an empty, uncompleted checkbox item with forTextView false and
 * index 0, refreshing margins.
 */
package com.minetec.unrealnotepad.activity

class CheckboxAddAction(private val activity: CreateNoteActivity) : () -> Unit {
    override fun invoke() {
        activity.addCheckboxItem(
            forTextView = false, index = 0,
            withDivider = false, initialText = "",
            isCompleted = false, refreshMargins = true
        )
    }

}
