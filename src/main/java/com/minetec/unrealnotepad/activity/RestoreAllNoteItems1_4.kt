/*
 * Restores a saved checkbox block with its text, checked state and alignment, flagged as coming
 * from a backup.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.NoteBody

internal class RestoreAllNoteItems1_4(
    private val activity: CreateNoteActivity,
    private val item: NoteBody
) : () -> Unit {

    override fun invoke() {
        activity.addCheckboxItem(false, 0, true, item.txtPath, item.checked, false, gravity = item.gravity, fromBackup = true)
    }
}
