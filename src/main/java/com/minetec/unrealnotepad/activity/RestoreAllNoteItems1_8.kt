package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.NoteBody

internal class RestoreAllNoteItems1_8(
    private val activity: CreateNoteActivity,
    private val item: NoteBody
) : () -> Unit {

    override fun invoke() {
        // The reminder reuses fields: audioTitle and txtPath are passed on as its two values.
        activity.setReminder(false, 0, item.audioTitle, item.txtPath, false, false)
    }
}
