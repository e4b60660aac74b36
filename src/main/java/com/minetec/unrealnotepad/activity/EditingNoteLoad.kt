/*
 * Prepares the screen for an existing note by showing the loading indicator, applying the note's
 * background and tinting the system bars to match. It then restores a non-blank title and lets the
 * view model decide whether to show the note's stored date. Finally it records an analytics event.
 * The loading view is only made visible here; nothing in this function hides it again.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import app.layout.binding.DetailScreenBinding
import extensions.visible
import org.json.JSONException

suspend fun CreateNoteActivity.loadEditingNote(thisApply: DetailScreenBinding, note: Note) {
    thisApply.createNoteLoading.visible()
    // A background type of 0 or below applies nothing, and the system bar colors stay as they
    // were.
    if (note.noteBg.type > 0) {
        viewModel.backgroundHelper.applyNoteBackground(note.noteBg, binding)

        // Tint the system bars to match the note background
        when (note.noteBg.type) {
            1, 2 -> {
                val color = note.noteBg.color
                window.statusBarColor = color
                window.navigationBarColor = color
            }
            3 -> {
                // With a null gradient the bars keep their colors; otherwise the status bar takes
                // the first color and the navigation bar the second.
                note.noteBg.gradientData?.let { gradient ->
                    val startColor: Int = gradient.fColor
                    val endColor: Int = gradient.sColor
                    window.statusBarColor = startColor
                    window.navigationBarColor = endColor
                }
            }
        }
    }
    if (note.title.isNotBlank()) {
        thisApply.input.setText(note.title)
    }

    viewModel.checkShowDateTime(DateVisibleAction(thisApply, note, this))
    // Tracking is skipped when no analytics instance exists or the user opted out, and a
    // JSONException is only printed.
    MixpanelHelper.mixpanelApi?.also { mp ->
        if (!mp.hasOptedOutTracking()) {
            try {
                mp.track("Editing Note", null)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
