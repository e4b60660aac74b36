/*
 * Re-adds one text-style block at a given index. Its TAG becomes a numeric code, S to 2, H to 3,
 * ST to 4, CA to 5 and anything else, T included, to 1. Gravity and txtPath are kept.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.NoteBody

class DuplicateBlockAction(private val noteBody: NoteBody, private val activity: CreateNoteActivity, private val index: Int) : () -> Unit {
    override operator fun invoke() {
        val code = when (noteBody.TAG) {
            "S" -> 2
            "H" -> 3
            "ST" -> 4
            "CA" -> 5
            else -> 1
        }
        // Inserts at the place that DuplicateContentAction gives the copy.
        activity.addItem(index, code, noteBody.gravity, txtPath = noteBody.txtPath, addItem = true)
    }
}
