/*
 * Converts the long-pressed FNotes item to a folder and deletes it with the parent flag set to
 * false.
 */
package com.minetec.unrealnotepad.activity

import app.data.FNotes
import utils.toFolder

internal class LongPressFolderDeleteAction(private val activity: FolderNotesActivity, private val folder: FNotes) : () -> Unit {
override fun invoke() = activity.deleteFolder(folder.toFolder(), false)
}
