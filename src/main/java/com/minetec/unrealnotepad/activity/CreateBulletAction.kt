/*
 * Calls addTextItem with empty text, passing false and 0 where CreateBulletCallback passes true
 * and a position.
 */
package com.minetec.unrealnotepad.activity

class CreateBulletAction(private val activity: CreateNoteActivity) : () -> Unit {
    override operator fun invoke() {
        activity.addTextItem(false, 0, false, "", true)
    }
}
