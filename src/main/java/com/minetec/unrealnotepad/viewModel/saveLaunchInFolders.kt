/*
 * Passes the launch-in-folders choice to PrefManager with the view model's context, which must be
 * non-null.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.helpers.others.PrefManager

suspend fun OtherSettingsViewModel.saveLaunchInFolders(launch: Boolean) {
    PrefManager.setLaunchInFolders(
        context = context!!,
        launch = launch
    )
}
