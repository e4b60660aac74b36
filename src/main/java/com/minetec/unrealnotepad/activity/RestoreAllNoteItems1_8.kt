package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.NoteBody

internal class RestoreAllNoteItems1_8(
    private val activity: CreateNoteActivity,
    private val item: NoteBody
) : () -> Unit {

    override fun invoke() {
        // The voice note's title is in audioTitle and its recording's path in txtPath.
        activity.addVoiceNoteItem(false, 0, item.audioTitle, item.txtPath, false, false)
    }
}
