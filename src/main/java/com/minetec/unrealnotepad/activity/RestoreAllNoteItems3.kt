/*
 * Shows the view model's cover on the note screen when its path is not blank; a blank path leaves
 * it untouched.
 */
package com.minetec.unrealnotepad.activity

internal class RestoreAllNoteItems3(
    private val activity: CreateNoteActivity
) : () -> Unit {

    override fun invoke() {

        activity.viewModel.run {
            if (cover.path.isNotBlank()) {
                activity.viewModel.cover = cover
                activity.loadCoverImage(cover, activity.binding)
            }
        }
    }
}
