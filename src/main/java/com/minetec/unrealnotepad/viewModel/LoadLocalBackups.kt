package com.minetec.unrealnotepad.viewModel

import app.data.Backups
import utils.ViewUtils
import zip.ZipArchive
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Scans the chosen backup directory and its subdirectories for zip files, then publishes them
 * through loadingLiveData.
 */
suspend fun BackupViewModel.loadLocalBackups(hideProgressBar: () -> Unit) {

    // The alternate or default directory is chosen on every call, so changing the setting affects
    // the next load.
    val backupDir = if (ViewUtils.useAlternateBackupDir()) {
        fileHelper.alternateBackupDir
    } else {
        fileHelper.defaultBackupDir
    }

    val backupPath = backupDir.absolutePath

    val locale = Locale.getDefault()

    val backupsList = arrayListOf<Backups>()
    backupsList.clear()

    // The walk is recursive and lazy; files are read only while the loop iterates, and "ZIP"
    // matches as well as "zip".
    val backupSequence = File(backupPath).walkTopDown().filter { it.extension.equals("zip", ignoreCase = true) }

    for (backup in backupSequence) {

        val dateModified = backup.lastModified()
        val backupFilePath = backup.absolutePath
        // Opens each archive to read its encryption flag, so load time grows with the number of
        // archives.
        val encrypted = ZipArchive(backupFilePath).isEncrypted()
        val backupNameWithOutExt = backup.nameWithoutExtension

        // Both formats use the same timestamp; the first is for display, the second sorts
        // correctly as text.
        val formattedMonthDate = SimpleDateFormat("MMM d, yyyy  •  hh:mm a", locale).format(Date(dateModified))
        val backupDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).format(Date(dateModified))

        val newBackupModel = Backups(
            2,
            "",
            backupNameWithOutExt,
            formattedMonthDate,
            backupDate,
            backupFilePath,
            encrypted,
        )

        backupsList.add(newBackupModel)
    }
    // The progress bar is hidden on Main before the list is posted, even when no zip files were
    // found.
    withContext(Dispatchers.Main) {
        hideLocalBackupProgress(hideProgressBar)
    }
    loadingLiveData.i(backupsList)
}
