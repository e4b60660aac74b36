/*
 * Applies each gravity it receives to the activity's editor, when there is an editor.
 */
package com.minetec.unrealnotepad.activity

internal class GravityCallback(
    private val noteActivity: CreateNoteActivity
) : (Int?) -> Unit {
    override fun invoke(gravity: Int?) {
        noteActivity.editor?.customGravity = gravity!!
    }
}
