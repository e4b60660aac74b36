package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import app.notes.ui.ViewUtils.Companion.showShortToast

/**
 * Toggles the lock state of the note and shows a toast for the new state.
 */
class ToggleLockAction(private val activity: CreateNoteActivity) : () -> Unit {
    override fun invoke() {
        // The flag flips before the message is picked, so the toast shows the new state.
        activity.viewModel.locked = !activity.viewModel.locked
        // Locked and unlocked states show different string resources.
        val message = if (activity.viewModel.locked) R.string.note_locked else R.string.note_unlocked
        activity.showShortToast(activity.getString(message))
    }
}
