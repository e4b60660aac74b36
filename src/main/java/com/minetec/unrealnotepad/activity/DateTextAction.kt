/*
 * Callback for checkShowDateTime that, on true, writes the view model's current date, the
 * localized "at" string and the time into dateTime and shows it; false leaves the view unchanged.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import app.layout.binding.DetailScreenBinding
import extensions.visible

class DateTextAction(
    private val thisApply: DetailScreenBinding,
    private val activity: CreateNoteActivity
) : (Boolean) -> Unit {
    override fun invoke(status: Boolean) {
        if (status) {
            thisApply.dateTime.text = "${activity.viewModel.noteDateTime.date} ${activity.getString(R.string.at)} ${activity.viewModel.noteDateTime.time}"
            thisApply.dateTime.visible()
        }
    }

}
