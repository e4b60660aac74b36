/*
 * Callback that shows the activity's confirmation dialog, passing false as its flag.
 */
package com.minetec.unrealnotepad.activity

class ConfirmationDialogAction(private val activity: FolderNotesActivity) : () -> Unit {
    override fun invoke() {
        FolderNotesActivity.Companion.showConfirmationDialog(activity, false)
    }
}
