/*
 * Sets the editor's bold flag; a null editor skips it, a null flag throws.
 */
package com.minetec.unrealnotepad.activity

internal class BoldToggleAction(private val activity: CreateNoteActivity) : (Boolean?) -> Unit {
    override fun invoke(enabled: Boolean?) {
        activity.editor?.bold = enabled!!
    }
}
