package com.minetec.unrealnotepad.fragment

import android.content.Context
import com.minetec.unrealnotepad.helpers.PrefManager
import kotlinx.coroutines.flow.first

/** Sets the dark-mode switch to the stored mode. */
suspend fun SettingsFragmentHost.observeSwitch(context: Context) {
    binding.darkMode.apply {
        // first() reads only the current stored mode, so later changes do not move the switch.
        val mode = PrefManager.instance.getMode(context.applicationContext).first()
        isChecked = mode
    }
}
