/*
 * Reacts to switch changes. Kinds 0 and 1 pass the state to NotesSettingsActivity's view model for
 * note body and date-time display. Any other kind styles the UnRichEditor held in a
 * BlockViewHolder.
 */
package com.minetec.unrealnotepad.activity

import android.graphics.Paint
import android.widget.CompoundButton
import app.binding.BlockViewHolder
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor

class SettingsSwitchListener(private val target: Any, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> (target as NotesSettingsActivity).viewModel.showNoteBody(isChecked)
            1 -> (target as NotesSettingsActivity).viewModel.showDateTime(isChecked)
            else -> {
                val innerRichEditor = (target as BlockViewHolder).firstValue as UnRichEditor
                // Checked dims the editor to half opacity and adds strikethrough. Or-ing sets that
                // one flag, while and-ing with its inverse clears only that bit, so the other
                // paint flags are kept.
                if (isChecked) {
                    innerRichEditor.alpha = 0.5f
                    innerRichEditor.paintFlags =
                        innerRichEditor.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    innerRichEditor.alpha = 1f
                    innerRichEditor.paintFlags =
                        innerRichEditor.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
            }
        }
    }
}
