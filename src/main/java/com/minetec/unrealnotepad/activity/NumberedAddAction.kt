/*
 * Adds an empty numbered item starting at 1, with forTextView false and index 0, refreshing
 * margins.
 */
package com.minetec.unrealnotepad.activity

class NumberedAddAction(private val activity: CreateNoteActivity) : () -> Unit {
    override fun invoke() {
        activity.addNumberedItem(
            forTextView = false, index = 0,
            withDivider = false, startingNumber = 1,
            initialText = "", refreshMargins = true
        )
    }

}
