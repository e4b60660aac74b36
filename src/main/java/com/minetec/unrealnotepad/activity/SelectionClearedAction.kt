/*
 * Shows a toast from a string resource, then clears the adapter's note selection.
 */
package com.minetec.unrealnotepad.activity

class SelectionClearedAction(private val activity: FolderNotesActivity) : () -> Unit {
    override fun invoke() {
        activity.showToast(activity.getString(2131886123))
        activity.adapter.clearSelection()
    }
}
