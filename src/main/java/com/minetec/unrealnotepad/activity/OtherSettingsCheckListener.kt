/*
 * Passes a switch's checked state to the settings view model: kind 0 sets calendar tab display,
 * and any other kind sets launch in folders.
 */
package com.minetec.unrealnotepad.activity

import android.widget.CompoundButton

class OtherSettingsCheckListener(private val activity: OtherSettingsActivity, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> activity.viewModel.showCalendarTab(isChecked)
            else -> activity.viewModel.setLaunchInFolders(isChecked)
        }
    }
}
