/*
 * Sets up a blank note by tracking an event that carries the note type and letting the view model
 * decide whether to show its current date. It then adds one empty, focused editor with a hint and
 * saves.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import app.layout.binding.DetailScreenBinding
import org.json.JSONException
import org.json.JSONObject

suspend fun CreateNoteActivity.loadNewNote(thisApply: DetailScreenBinding){
    val properties = JSONObject().put("Creating New Note",
        viewModel.noteType)
    // A missing analytics instance simply skips tracking, and only a JSONException from track is
    // caught.
    try {
        val mp = MixpanelHelper.mixpanelApi
        mp?.track("Creating New Note", properties)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    viewModel.checkShowDateTime(DateTextAction(thisApply, this))
    addEditorItem(
        isFromPosition = false, position = 0,
        put = false, editorText = "",
        addHint = true, focus = true
    )
    saveNote()
}
