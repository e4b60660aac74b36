/*
 * Follow-up for deletion: shows a toast from a string resource, then clears the adapter's note
 * selection.
 */
package com.minetec.unrealnotepad.activity

class DeleteNotesCompletedAction(private val activity: FolderNotesActivity) : () -> Unit {
    override fun invoke() {
        activity.showToast(activity.getString(2131886124))
        activity.adapter.clearSelection()
    }
}
