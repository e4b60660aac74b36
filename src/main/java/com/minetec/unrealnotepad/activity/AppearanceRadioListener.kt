package com.minetec.unrealnotepad.activity

import android.widget.RadioGroup
import app.layout.binding.OptionsBinding

class AppearanceRadioListener(private val binding: OptionsBinding, private val activity: AppearanceActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Mode 1 is light, 2 is dark and 0 follows the system, as AppClass reads it at start. An id
        // matching no button changes nothing.
        if (checkedId == binding.radioFirst.id){
            activity.viewModel.setMode(1, NightModeLightAction)
        }else if (checkedId == binding.radioThird.id){
            activity.viewModel.setMode(2, NightModeDarkAction)
        }else if (checkedId == binding.radioSecond.id){
            activity.viewModel.setMode(0, NightModeSystemAction)
        }
    }
}
