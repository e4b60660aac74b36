/*
 * Hands the show-calendar flag to PrefManager.showCalendar; a null context throws before the call.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.helpers.others.PrefManager

suspend fun OtherSettingsViewModel.saveShowCalendarTab(show: Boolean) {
    PrefManager.showCalendar(
        context = context!!,
        value = show
    )
}
