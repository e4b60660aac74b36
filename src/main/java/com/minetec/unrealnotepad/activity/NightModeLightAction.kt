/*
 * Forces the app's default night mode to light and records isDarkMode as false in
 * PreferenceProvider.
 */
package com.minetec.unrealnotepad.activity

import androidx.appcompat.app.AppCompatDelegate

import com.minetec.unrealnotepad.helpers.others.PreferenceProvider

object NightModeLightAction : () -> Unit{
    override fun invoke() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        PreferenceProvider.isDarkMode = false
    }
}
