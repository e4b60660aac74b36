/*
 * Starts a reload of the backup list. The refresh indicator is turned on, the backup button is
 * disabled and a loading message is shown, all before driveService.fetchBackups is called. The
 * success callback gets the activity, the binding and forceRefresh, while the error callback gets
 * only the activity.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import app.layout.binding.MainScreenBinding

/**
 * Shows the refresh indicator and reloads the list of Google Drive backups.
 */
class RefreshBackupsRunnable(
    val binding: MainScreenBinding,
    val activity: GoogleDriveActivity,
    val forceRefresh: Boolean
) : Runnable {
    override fun run() {
        binding.refresh.isRefreshing = true
        activity.disableBackupButton()
        activity.showInfoMessage(activity.getString(R.string.loading_backups))

        activity.viewModel.driveService.fetchBackups(
            BackupsRefreshCallback(activity, binding, forceRefresh),
            BackupsRefreshErrorCallback(activity)
        )
    }
}
