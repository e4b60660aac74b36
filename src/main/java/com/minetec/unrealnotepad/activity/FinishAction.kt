package com.minetec.unrealnotepad.activity

import android.app.Activity

class FinishAction(private val activity: CreateNoteActivity) : () -> Unit {
    override fun invoke() {
        with (activity) {
            // Result is cancelled and the prepared (empty) note is deleted, so it is not kept.
            setResult(Activity.RESULT_CANCELED)
            activity.viewModel.prepareNote()
            val vm = activity.viewModel
            vm.currentNote?.let {
                // A note without a stored id (0 or less) takes the view model's noteId, so the
                // delete targets that row.
                if (it.id <= 0L) it.id = vm.noteId
                vm.deleteNote(it)
            }
        }
    }

}
