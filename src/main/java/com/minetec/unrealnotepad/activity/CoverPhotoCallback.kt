/*
 * Receives a chosen cover path and runs ApplyCoverAction for it through the view model's
 * runInBackground.
 */
package com.minetec.unrealnotepad.activity

class CoverPhotoCallback(private val activity: CreateNoteActivity) : (String) -> Unit {
    override operator fun invoke(path: String) {
        activity.viewModel.runInBackground(ApplyCoverAction(activity, path))
    }
}
