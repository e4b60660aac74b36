/*
 * Calls addTextItem with empty text at the given position, with true as its first flag.
 */
package com.minetec.unrealnotepad.activity

class CreateBulletCallback(private val activity: CreateNoteActivity) : (Int) -> Unit {
    override operator fun invoke(position: Int) {
        activity.addTextItem(true, position, false, "", true)
    }
}
