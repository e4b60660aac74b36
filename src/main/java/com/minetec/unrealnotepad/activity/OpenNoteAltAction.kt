/*
 * Note callback that passes its argument straight to the activity's openNote method.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.Note

class OpenNoteAltAction(private val activity: FolderNotesActivity) : (Note) -> Unit {
    override fun invoke(note: Note) {
        activity.openNote(note)
    }
}
