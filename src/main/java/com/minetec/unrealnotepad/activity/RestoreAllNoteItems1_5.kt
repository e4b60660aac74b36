/*
 * Restores a saved editor block from its text, applying the saved alignment through customGravity
 * with overrideGravity set.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.NoteBody

internal class RestoreAllNoteItems1_5(
    private val activity: CreateNoteActivity,
    private val item: NoteBody
) : () -> Unit {

    override fun invoke() {
        activity.addEditorItem(false, 0, true, item.txtPath, false, false, customGravity = item.gravity, overrideGravity = true)
    }
}
