package com.minetec.unrealnotepad.activity

import android.widget.RadioGroup
import app.layout.binding.OptionsBinding

class AppearanceRadioListener(private val binding: OptionsBinding, private val activity: AppearanceActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Mode 0 is light, 1 is dark and 2 follows the system. An id matching no button changes
        // nothing.
        if (checkedId == binding.lightModeButton.id){
            activity.viewModel.setMode(0, registerListenerAction1())
        }else if (checkedId == binding.darkModeButton.id){
            activity.viewModel.setMode(1, registerListenerAction2())
        }else if (checkedId == binding.systemModeButton.id){
            activity.viewModel.setMode(2, registerListenerAction3())
        }
    }
}
