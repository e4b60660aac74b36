/*
 * Callback that inserts a picked file view at a shared index. When that index is above 0 it then
 * advances by one, so a pick at 3 makes the next land at 4.
 */
package com.minetec.unrealnotepad.activity

import kotlin.jvm.internal.Ref

class FilePickedAction(private val childIndex: Ref.IntRef, private val activity: CreateNoteActivity) : (String) -> Unit {
    override fun invoke(path: String) {
        activity.showFileView(
            forTextView = childIndex.element > 0, index = childIndex.element,
            filePath = path
        )
        if (childIndex.element > 0) ++childIndex.element
    }

}
