package com.minetec.unrealnotepad.activity

import androidx.appcompat.app.AppCompatDelegate

object NightModeSystemAction: () -> Unit {
    override fun invoke() {
        // Leaves isDarkMode untouched. The appearance screen recomputes it from the
        // configuration for mode 0.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }
}
