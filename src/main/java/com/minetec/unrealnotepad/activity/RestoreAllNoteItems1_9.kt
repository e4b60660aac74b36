/*
 * Restores a saved file block through the view model's block helper, passing the activity's
 * binding, inflater and focus listener.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.NoteBody

internal class RestoreAllNoteItems1_9(
    private val activity: CreateNoteActivity,
    private val item: NoteBody
) : () -> Unit {
    override fun invoke() {
        // The activity fills two parameters; the last argument lets the helper insert text items.
        activity.viewModel.blockHelper.addFileItem(
            activity,
            activity.binding,
            activity.viewModel,
            activity.layoutInflater,
            false,
            0,
            item.txtPath,
            false,
            false,
            activity.focusChangeListener,
            activity,
            RestoreAllNoteItems1_9_1(activity)
        )
    }
}
