/*
 * Finishes a backup restore. On both branches it deletes backupFile, calls cleanupAfterDelete on
 * the BackupViewModel, and launches callback on the main dispatcher in scope. The failure branch
 * passes an empty name and also posts a failure toast.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.model.DatabaseBackup
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RestoreBackupHandler(
    val scopedStorage: Boolean,
    val backup: DatabaseBackup,
    val viewModel: BackupViewModel,
    val backupFile: File,
    val scope: CoroutineScope,
    val callback: () -> Unit
) {

    fun restoreBackup(backupName: String?, restored: Boolean) {
        // && binds tighter than ||, so this reads (!restored && scopedStorage && Q-and-above) ||
        // (!scopedStorage && Q-and-above). Both cases report failure, and neither is reached when
        // the backup is not Q-and-above.
        if (!restored && scopedStorage && backup.isQAndAbove || !scopedStorage && backup.isQAndAbove) {
            viewModel.deleteFileIfExists(backupFile)
            viewModel.cleanupAfterDelete("")
            // The callback is launched, not called, so it may run after the toast below has been
            // posted.
            scope.launch(Dispatchers.Main) { callback() }
            viewModel.toastLiveData.postValue(
                viewModel.getStringById(R.string.restore_backup_failure_message)
            )
        } else {
            viewModel.deleteFileIfExists(backupFile)
            // backupName must not be null on this branch, or !! throws before the cleanup and
            // callback run.
            viewModel.cleanupAfterDelete(backupName!!)
            scope.launch(Dispatchers.Main) { callback() }
        }
    }

}
