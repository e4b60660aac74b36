/*
 * Toasts a message from a string resource, then clears the adapter's selection.
 */
package com.minetec.unrealnotepad.activity

class SelectionClearedAltAction(private val activity: FolderNotesActivity) : () -> Unit {
    override fun invoke() {
        activity.showToast(activity.getString(2131886123))
        activity.adapter.clearSelection()
    }
}
