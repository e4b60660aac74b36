/*
 * Passes each pasted unit and its full text to the activity's addEditorItem as a new editor item.
 */
package com.minetec.unrealnotepad.activity

internal class PasteViewsCallback(
    private val noteActivity: CreateNoteActivity
) : (Int, String) -> Unit {
    override fun invoke(unit: Int, fullString: String) {
        noteActivity.addEditorItem(true, unit, true, fullString, false, false)
    }
}
