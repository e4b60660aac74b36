/*
 * Restores a numbered block; its number label is kept in audioTitle and is trimmed before being
 * passed back with text and alignment.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.NoteBody
import extensions.trim

internal class RestoreAllNoteItems1_6(
    private val activity: CreateNoteActivity,
    private val item: NoteBody
) : () -> Unit {

    override fun invoke() {
        activity.addNumberedItem(txt = item.txtPath, numberTxt = trim(item.audioTitle), gravity = item.gravity, fromBackup = true)
    }
}
