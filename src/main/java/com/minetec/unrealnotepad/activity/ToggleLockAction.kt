package com.minetec.unrealnotepad.activity

import android.support.v4.media.session.d

/**
 * Toggles the lock state of the note and shows a toast for the new state.
 */
class ToggleLockAction(private val activity: CreateNoteActivity) : () -> Unit {
    override fun invoke() {
        // The flag flips before the message is picked, so the toast shows the new state.
        activity.viewModel.locked = !activity.viewModel.locked
        // Locked and unlocked states show different string resources.
        val message = if (activity.viewModel.locked) 2131886116 else 2131886120
        d.y(activity, message, "getString(...)", activity)
    }
}
