/*
 * Runs after archiving: shows the archived-successfully toast, then clears the adapter selection
 * so no items stay marked.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import utils.showToast

internal class CheckConfirmationArchivedAction(private val activity: FolderNotesActivity) : () -> Unit {
    override fun invoke() {
        showToast(activity, activity.getString(R.string.action_archived_successfully))
        activity.adapter.clearSelection()
    }
}
