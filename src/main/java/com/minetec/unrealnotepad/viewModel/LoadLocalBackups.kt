package com.minetec.unrealnotepad.viewModel

import app.data.Backups
import app.notes.ui.ViewUtils
import net.lingala.zip4j.ZipFile as ZipArchive
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Scans the chosen backup directory and its subdirectories for zip files, then publishes them
 * through backupsLiveData.
 */
suspend fun BackupViewModel.loadLocalBackups(hideProgressBar: () -> Unit) {

    // The same folder newTakeFullBackup writes to: the shared one before Q, the app's own after.
    val backupDir = if (!ViewUtils.isAndroidQOrLater()) {
        fileHelper.unrealBackupsDir
    } else {
        fileHelper.backupsDir
    }

    val backupPath = backupDir.absolutePath

    val locale = Locale.getDefault()

    val backupsList = arrayListOf<Backups>()
    backupsList.clear()

    // The walk is recursive and lazy; files are read only while the loop iterates. Only valid
    // archives pass, since reading the encryption flag of a broken one throws.
    val backupSequence = File(backupPath).walkTopDown().filter(LocalBackupFilter)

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
    backupsLiveData.postValue(backupsList)
}
