package com.minetec.unrealnotepad.activity

import android.widget.CompoundButton

/**
 * The kind fixes the target type: NotesSettingsActivity for 0 and 1, BlockViewHolder otherwise.
 */
class SettingsSwitchListener(private val target: Any, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> (target as NotesSettingsActivity).viewModel.showNoteBody(isChecked)
            1 -> (target as NotesSettingsActivity).viewModel.showDateTime(isChecked)
        }
    }
}
