/*
 * Forces the app's default night mode to dark and records isDarkMode as true in
 * PreferenceProvider.
 */
package com.minetec.unrealnotepad.activity

import androidx.appcompat.app.AppCompatDelegate

import com.minetec.unrealnotepad.helpers.others.PreferenceProvider

object NightModeDarkAction : () -> Unit{
    override fun invoke() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        PreferenceProvider.isDarkMode = true
    }
}
