package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.BackupInfo

import java.io.File

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import net.lingala.zip4j.progress.ProgressMonitor

import app.notes.ui.ViewUtils

/**
 * Builds a zip of the database, a backup.info file and the media folders, then sets status from
 * the zip progress result and dismisses the dialog after one second on the main thread.
 */
suspend fun BackupViewModel.newTakeFullBackup(
    backupName: String,
    isEncrypted: Boolean,
    password: String,
    includeVideos: Boolean,
    dismissDialog: () -> Unit
) {
    // coroutineScope keeps this function suspended until the delayed dismiss jobs launched below
    // have run.
    coroutineScope {
        // From Q on the notes' files live in the app's own folders (zipped whole below) and the
        // backups stay in its Backups folder; before Q they go to the shared folder the storage
        // permission is asked for.
        val useExternalStorage = ViewUtils.isAndroidQOrLater()
        val exportDirectory = if (useExternalStorage) {
            fileHelper.backupsDir
        } else {
            fileHelper.unrealBackupsDir
        }
        // The zip cannot be created inside a folder that does not exist, so the export folder is
        // made first.
        if (!exportDirectory.exists()) exportDirectory.mkdirs()
        val zipFileName = "$backupName.zip"
        val backupFile = File(exportDirectory, zipFileName)
        try {
            // Initiate Zip File
            val myZipFile = if (isEncrypted) {
                // With a password, every added file is AES encrypted through the parameters built
                // below; without one the archive is written in plain form.
                ZipFile(
                    backupFile,
                    password.toCharArray()
                )
            } else {
                ZipFile(backupFile)
            }
            // Build the Zip parameters
            val parameters = ZipParameters()
            if (isEncrypted) {
                parameters.isEncryptFiles = true
                parameters.encryptionMethod = EncryptionMethod.AES
            }
            val progressMonitor = myZipFile.progressMonitor
            // Run the zip operations in a background thread
            myZipFile.isRunInThread = true
            // The write-ahead log is written back first, so the zipped file holds every change.
            backupRepository.flushDatabase()
            val pathName = database.openHelper.writableDatabase.path
            val dbFile = File(pathName)
            // A missing database file ends the backup early: the partly made zip is deleted and
            // the user sees the missing-database message.
            if (!dbFile.exists()) {
                deleteBackupFile(backupFile)
                status = getStringById(R.string.database_does_not_exist)
                launch(Dispatchers.Main) {
                    delay(1.seconds)
                    dismissDialog()
                }
                return@coroutineScope
            }
            // With the parameters, so the notes themselves are encrypted when a password is set.
            myZipFile.addFile(
                dbFile, parameters
            )
            // Called after every add, before the next one starts, while the zip runs in its own
            // thread.
            deleteLocalBackups(progressMonitor)
            // Backup the app version info
            val backupInfo = BackupInfo(
                isQAndAbove = useExternalStorage,
                versionCode = 33,
                versionName = "5.0.0"
            )
            // Write the Backup Info to a file for restore purposes
            fileHelper.rootDir?.let { rootDir ->
                val backupInfoFile = File(
                    rootDir,
                    "backup.info"
                )
                // backup.info is added to the zip only if writing it actually produced a file, and
                // is skipped when rootDir is null.
                writeObjectToFile(backupInfoFile, backupInfo)
                if (backupInfoFile.exists()) {
                    myZipFile.addFile(
                        backupInfoFile
                    )
                    deleteLocalBackups(progressMonitor)
                }
            }
            // -- Build the Zip file --
            // 1. Backup the documents
            appSettingBak(isEncrypted, myZipFile,parameters,fileHelper.docsDir)
            deleteLocalBackups(progressMonitor)
            // 2. Backup the Photos
            appSettingBak(isEncrypted, myZipFile,parameters, fileHelper.picturesDir)
            deleteLocalBackups(progressMonitor)
            // 3. Backup the Captured Photos
            appSettingBak(isEncrypted, myZipFile,parameters,fileHelper.cameraDir)
            deleteLocalBackups(progressMonitor)
            // External storage holds recordings, videos and general files as separate folders;
            // videos are added only when includeVideos is true.
            if (useExternalStorage) {
                // 4. Backup the Audios
                fileHelper.recordingsDir?.let { dir ->
                    appSettingBak(isEncrypted, myZipFile,parameters, dir)
                    deleteLocalBackups(progressMonitor)
                }
                // 5. Backup the Videos
                fileHelper.moviesDir?.let { dir ->
                    if (includeVideos) {
                        appSettingBak(isEncrypted, myZipFile,parameters, dir)
                        deleteLocalBackups(progressMonitor)
                    }
                }
                // 6. Backup the files
                appSettingBak(isEncrypted, myZipFile,parameters,fileHelper.filesDir)
                deleteLocalBackups(progressMonitor)
            } else {
                // Copy the attached files of the notes into the temp directory and back it up
                val tempBackUpDir = fileHelper.tempDir
                if (!tempBackUpDir.exists()) tempBackUpDir.mkdirs()
                // Collects each attachment path once, so a file shared by several notes is copied
                // into the temp folder only one time.
                val templateFilePathList: MutableList<String> = ArrayList()
                templateFilePathList.clear()
                val notes = backupRepository.noteDao.getAllNotes()
                if (notes.isNotEmpty()) {
                    notes.forEach { note: Note ->
                        note.body.filter {
                                // Only audio-tagged bodies and bodies tagged "F" carry attachment
                                // paths worth backing up.
                                it.TAG == getStringById(R.string.audio) || it.TAG == "F"
                        }.forEach { noteBody: NoteBody ->
                            val path = noteBody.txtPath
                            if (!templateFilePathList.contains(path)) {
                                val mediaFile = File(path)
                                if (mediaFile.exists()) {
                                    templateFilePathList.add(path)
                                    // When includeVideos is false, a file whose path carries the
                                    // video tag is skipped; any other is still copied if its
                                    // path matches one of the tags or file-type substrings below.
                                    // The checks are substring tests, so "docx" is already covered
                                    // by "doc".
                                    if (includeVideos || (!path.contains(getStringById(R.string.tag_video)) &&
                                        (path.contains(getStringById(R.string.tag_recording)) ||
                                        path.contains(getStringById(R.string.tag_file)) ||
                                        path.contains(getStringById(R.string.tag_camera_photo)) ||
                                        path.contains("pdf") ||
                                        path.contains("doc") || path.contains("docx") ||
                                        path.contains("xls") || path.contains("xlsx") ||
                                        path.contains("ppt") || path.contains("pptx") ||
                                        path.contains("zip") || path.contains("rar")))
                                    ) {
                                        copyAndWriteInfo(path, tempBackUpDir)
                                    }
                                }
                            }
                        }
                    }
                    // The temp folder is added only when there is at least one note; with no
                    // notes, no attachments are backed up.
                    appSettingBak(isEncrypted, myZipFile,parameters,tempBackUpDir)
                    deleteLocalBackups(progressMonitor)
                }
            }
            // The result is read only after the last add has been waited out by
            // deleteLocalBackups.
            when (progressMonitor.result) {
                ProgressMonitor.Result.SUCCESS -> {
                    if (backupFile.exists()) {
                        // The database reference is fetched again after a successful backup.
                        database = NotesDatabase.getDatabase(context)
                        status = getStringById(R.string.backup_completed)
                    } else {
                        deleteBackupFile(backupFile)
                        status = getStringById(R.string.database_does_not_exist)
                    }
                    launch(Dispatchers.Main) {
                        delay(1.seconds)
                        dismissDialog()
                    }
                }
                ProgressMonitor.Result.ERROR -> {
                    // An error with no message still deletes the backup file and dismisses the
                    // dialog, with an empty status.
                    (progressMonitor.exception?.message ?: "").let { message ->
                        deleteBackupFile(backupFile)
                        status = message
                        launch(Dispatchers.Main) {
                            delay(1.seconds)
                            dismissDialog()
                        }
                    }
                }
                ProgressMonitor.Result.CANCELLED -> {
                    deleteBackupFile(backupFile)
                    status = getStringById(R.string.backup_cancelled)
                    launch(Dispatchers.Main) {
                        delay(1.seconds)
                        dismissDialog()
                    }
                }
                else -> {
                    // Any other result, for example one still in progress, counts as failure; the
                    // zip is deleted and status is cleared.
                    deleteBackupFile(backupFile)
                    status = ""
                    launch(Dispatchers.Main) {
                        delay(1.seconds)
                        dismissDialog()
                    }
                }
            }
        } catch (ex: Exception) {
            // Any thrown error removes the partial zip so a broken backup is not left in the
            // export folder.
            deleteBackupFile(backupFile)
            status = ex.message ?: ""
            launch(Dispatchers.Main) {
                delay(1.seconds)
                dismissDialog()
            }
        }
    }
}
