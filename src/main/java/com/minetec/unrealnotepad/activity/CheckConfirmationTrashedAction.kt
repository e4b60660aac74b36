/*
 * Runs after trashing: shows the trashed-successfully toast, then clears the adapter selection so
 * no items stay marked.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import utils.showToast

internal class CheckConfirmationTrashedAction(private val activity: FolderNotesActivity) : () -> Unit {
    override fun invoke() {
        showToast(activity, activity.getString(R.string.action_trashed_successfully))
        activity.adapter.clearSelection()
    }
}
