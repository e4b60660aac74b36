/*
 * Callback given to the file-block helper: inserts a text item holding the given string at the
 * given position.
 */
package com.minetec.unrealnotepad.activity

internal class RestoreAllNoteItems1_9_1(
    private val activity: CreateNoteActivity
) : (Int, String) -> Unit {

    override fun invoke(position: Int, item: String) {
        activity.addTextItem(
            true,
            position,
            true,
            item,
            false,
            true
        )
    }
}
