/*
 * Shows a short "moved to" toast naming the target folder, then clears the adapter's selection.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import app.data.MoveToData
import app.notes.ui.ViewUtils

internal class MoveNoteToFolderAction(
    private val activity: FolderNotesActivity,
    private val folder: MoveToData,
) : () -> Unit {
    override fun invoke() {
        // No id check is made here, unlike MoveFolderToastAction, so the toast appears for any
        // target.
        ViewUtils.showShortToast(
            activity,
            activity.getString(R.string.moved_to) + " " + folder.name
        )
        activity.adapter.clearSelection()
    }
}
