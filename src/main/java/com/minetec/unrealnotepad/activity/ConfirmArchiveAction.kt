package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import app.notes.ui.ViewUtils.Companion.showShortToast

/**
 * Toggles the current note's archived flag and shows a matching toast.
 * Invoked with no arguments via `confirmArchive.invoke()`.
 *
 * @param activity The hosting [CreateNoteActivity] instance.
 */
class ConfirmArchiveAction(val activity: CreateNoteActivity) : () -> Unit {
    override fun invoke() {
            // This flips the flag rather than setting it, so a second call undoes the first; the
            // toast reads the new value.
            activity.viewModel.isArchived = !activity.viewModel.isArchived
            val msgRes =
                if (activity.viewModel.isArchived) R.string.note_archived else R.string.note_unarchived
            activity.showShortToast(activity.getString(msgRes))
        }
}
