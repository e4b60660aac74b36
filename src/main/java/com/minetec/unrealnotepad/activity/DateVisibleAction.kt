/*
 * Does the same as DateTextAction but takes the date and time from the stored note. On true it
 * writes "date at time" into dateTime and makes it visible; on false the view is untouched.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import app.layout.binding.DetailScreenBinding
import extensions.visible

class DateVisibleAction(
    private val thisApply: DetailScreenBinding,
    private val note: Note,
    private val activity: CreateNoteActivity
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        if (visible) {
            thisApply.dateTime.text =
                "${note.date} ${activity.getString(R.string.at)} ${note.time}"
            thisApply.dateTime.visible()
        }
    }

}
