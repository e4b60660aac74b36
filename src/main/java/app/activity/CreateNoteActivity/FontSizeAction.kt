/*
 * Applies a picked font size to the activity's editor, if one exists.
 */
package com.minetec.unrealnotepad.activity

import extensions.createBitmapForSize

internal class FontSizeAction(private val activity: CreateNoteActivity) : (Int?) -> Unit {
    override fun invoke(value: Int?) {
        val editor = activity.editor ?: return
        // Because of the early return, a null size throws only when an editor is present.
        val size = value!!

        // The bitmap is built from the new size and the editor's current text size, then passed to
        // the editor together with the size.
        editor.setImage(activity.createBitmapForSize(size, editor.textSize), size)
    }
}
