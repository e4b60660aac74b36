/*
 * Follow-up for unlocking: toasts a string resource message, then clears the adapter's selection.
 */
package com.minetec.unrealnotepad.activity

class UnlockCompletedAction(private val activity: FolderNotesActivity) : () -> Unit {
    override fun invoke() {
        activity.showToast(activity.getString(2131886794))
        activity.adapter.clearSelection()
    }
}
