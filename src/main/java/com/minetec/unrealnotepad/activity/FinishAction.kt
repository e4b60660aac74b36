package com.minetec.unrealnotepad.activity

import android.app.Activity

class FinishAction(private val activity: CreateNoteActivity) : () -> Unit {
    override fun invoke() {
        with (activity) {
            // Result is cancelled, yet the prepared note is still saved through updateNote.
            setResult(Activity.RESULT_CANCELED)
            activity.viewModel.prepareNote()
            val vm = activity.viewModel
            vm.currentNote?.let {
                // A note without a stored id (0 or less) takes the view model's noteId, so the
                // update targets that row.
                if (it.id <= 0L) it.id = vm.noteId
                vm.updateNote(it)
            }
        }
    }

}
