/*
 * Adds an empty numbered item at the received index, with forTextView true, numbering from 1 and
 * margins refreshed.
 */
package com.minetec.unrealnotepad.activity

class NumberedIndexAction(private val activity: CreateNoteActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        activity.addNumberedItem(
            forTextView = true, index = index,
            withDivider = false, startingNumber = 1,
            initialText = "", refreshMargins = true
        )
    }

}
