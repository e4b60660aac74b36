/*
 * Shows a short "moved to" toast with the target folder's name, but only when the target id is
 * positive; an id of zero or below shows nothing.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import app.data.MoveToData
import app.notes.ui.ViewUtils

internal class MoveFolderToastAction(
    private val folder: MoveToData,
    private val activity: FolderNotesActivity,
) : () -> Unit {
    override fun invoke() {
        val d = folder.id
        if (d > 0) ViewUtils.showShortToast(
            activity,
            activity.getString(R.string.moved_to) + " " + folder.name
        )
    }
}
