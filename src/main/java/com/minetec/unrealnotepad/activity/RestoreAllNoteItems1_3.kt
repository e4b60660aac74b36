/*
 * Restores a saved block through addItem, mapping its TAG to a numeric type; unknown tags get type
 * 1, the same as "T".
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.NoteBody

internal class RestoreAllNoteItems1_3(
    private val item: NoteBody,
    private val activity: CreateNoteActivity
) : () -> Unit {

    override fun invoke() {
        val type = when (item.TAG) {
            "S" -> 2
            "T" -> 1
            "H" -> 3
            "ST" -> 4
            "CA" -> 5
            else -> 1
        }
        activity.addItem(type, item.gravity, txt = item.txtPath, fromBackup = true)
    }
}
