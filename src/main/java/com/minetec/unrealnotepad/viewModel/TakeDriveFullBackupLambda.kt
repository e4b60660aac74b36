/*
 * Builds a full backup as one zip in the backup directory and then uploads it to Drive. The
 * database file goes in first, then a backup.info record, then the documents, pictures (or media)
 * and camera folders. After that, one branch adds the recordings folder, the optional movies
 * folder and the files folder. The other branch copies note attachments into a temp folder and
 * zips that folder. Each add is followed by trackZipProgress on the same zip progress monitor,
 * whose final result decides between uploading and cleaning up with a message.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.model.BackupInfo
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import net.lingala.zip4j.progress.ProgressMonitor
import app.notes.ui.ViewUtils

/**
 * When EncryptCategoriesCheckBox is true, LockWithPass becomes the zip password and each entry
 * added with zipParameters is AES-encrypted. ShowNoteBodyFlowCollector is used only to run dismiss
 * on Dispatchers.Main after a failure.
 */
internal suspend fun BackupViewModel.takeDriveFullBackupLambda(
    ShowNoteBodyFlowCollector: CoroutineScope,
    fileName: String,
    EncryptCategoriesCheckBox: Boolean,
    LockWithPass: String,
    takeMultiMediaFilesAsCompleteBackupOption: Boolean,
    dismiss: () -> Unit
) {
    // decides whether the media folders are zipped directly or the attachments are collected from the notes
    val usesAppMediaFolders = ViewUtils.isAndroidQOrLater()
    // The zip waits for its upload in backupDir, which cleanupAfterDelete empties afterwards.
    val COMPLETE_BACKUP_FOLDER = fileHelper.backupDir
    // The zip's parent folder must exist before zip4j writes the archive into it.
    if (!COMPLETE_BACKUP_FOLDER.exists()) {
        COMPLETE_BACKUP_FOLDER.mkdirs()
    }
    val backupReadyForUploadFileName = "$fileName.zip"
    // For example, fileName "notes" gives backupDir/notes.zip, the file later passed to
    // uploadFileToDrive.
    val COMPLETE_BACKUP2 = File(COMPLETE_BACKUP_FOLDER, backupReadyForUploadFileName)
    try {
        val zipFile = if (EncryptCategoriesCheckBox) {
            val password = LockWithPass.toCharArray()
            ZipFile(COMPLETE_BACKUP2, password)
        } else {
            ZipFile(COMPLETE_BACKUP2, null)
        }
        // Without the checkbox these stay default parameters, so entries are stored unencrypted.
        val zipParameters = ZipParameters().apply {
            if (EncryptCategoriesCheckBox) {
                isEncryptFiles = true
                encryptionMethod = EncryptionMethod.AES
            }
        }
        // This one monitor serves every add below, and its result is read once at the end to pick
        // the outcome.
        val progressMonitor = zipFile.progressMonitor
        // With this set, zip4j runs each add on its own thread and returns at once, so each add is
        // followed by trackZipProgress with this monitor.
        zipFile.isRunInThread = true
        // Called before the database path is read and the file is zipped.
        backupRepository.flushDatabase()
        val databaseFile = File(database.openHelper.writableDatabase.path!!)
        // If the database file is missing, nothing else is zipped: cleanup runs with a resource
        // message, dismiss is posted and the function returns.
        if (databaseFile.exists() != true) {
            cleanupAfterDelete(getStringById(2131886748))
            ShowNoteBodyFlowCollector.launch(Dispatchers.Main) { dismiss() }
            return
        }
        // With the parameters, so the notes themselves are encrypted when a password is set.
        zipFile.addFile(databaseFile, zipParameters)
        trackZipProgress(
            progressMonitor = progressMonitor!!
        )

        //zip backup.info file
        val backupInfo = BackupInfo(usesAppMediaFolders, 33, "5.0.0")
        val BACKUP_FOLDER = fileHelper.rootDir
        // When rootDir is null, no backup.info entry is written or zipped.
        if (BACKUP_FOLDER != null) {
            val backupInfoFile = File(BACKUP_FOLDER, "backup.info")
            writeObjectToFile(backupInfoFile, backupInfo)
            if (backupInfoFile.exists()) {
                // Added without zipParameters, so this entry stays unencrypted even when a
                // password is set.
                zipFile.addFile(backupInfoFile)
                trackZipProgress(
                    progressMonitor = progressMonitor
                )
            }
        }
        addFileToZip(
            zipZFolder = fileHelper.docsDir,
            zipFile = zipFile,
            zipParameters = zipParameters,
            isEncrypted = EncryptCategoriesCheckBox
        )
        trackZipProgress(
            progressMonitor = progressMonitor
        )
        // Falls back to mediaDir when picturesDir is null.
        addFileToZip(
            zipZFolder = fileHelper.picturesDir ?: fileHelper.mediaDir,
            zipFile = zipFile,
            zipParameters = zipParameters,
            isEncrypted = EncryptCategoriesCheckBox
        )
        trackZipProgress(
            progressMonitor = progressMonitor
        )
        addFileToZip(
            zipZFolder = fileHelper.cameraDir,
            zipFile = zipFile,
            zipParameters = zipParameters,
            isEncrypted = EncryptCategoriesCheckBox
        )
        trackZipProgress(
            progressMonitor = progressMonitor
        )

        // This flag picks the branch: it zips whole app media folders, and otherwise note
        // attachments are collected one by one.
        if (usesAppMediaFolders) {
            val imageFolder: File? = fileHelper.recordingsDir
            if (null != imageFolder) {
                addFileToZip(
                    zipZFolder = imageFolder,
                    zipFile = zipFile,
                    zipParameters = zipParameters,
                    isEncrypted = EncryptCategoriesCheckBox
                )
                trackZipProgress(
                    progressMonitor = progressMonitor
                )
            }
            // Movies are included only when the multimedia option is on.
            if (true == takeMultiMediaFilesAsCompleteBackupOption) {
                val videoFolder = fileHelper.moviesDir
                if (null != videoFolder) {
                    addFileToZip(
                        zipZFolder = videoFolder,
                        zipFile = zipFile,
                        zipParameters = zipParameters,
                        isEncrypted = EncryptCategoriesCheckBox
                    )
                    trackZipProgress(
                        progressMonitor = progressMonitor
                    )
                }
            }
            addFileToZip(
                zipZFolder = fileHelper.filesDir,
                zipFile = zipFile,
                zipParameters = zipParameters,
                isEncrypted = EncryptCategoriesCheckBox
            )
            trackZipProgress(
                progressMonitor = progressMonitor
            )
        } else {

            //---------------------- start process on other / note types data

            val EXTRANEOUS_FOLDER = fileHelper.tempDir
            if (!EXTRANEOUS_FOLDER.exists()) {
                EXTRANEOUS_FOLDER.mkdirs()
            }
            // Holds paths already seen, so an attachment used by several notes is copied once.
            val tempList = mutableListOf<String>()

            //select all notes
            val noteContentDataFromNotes = backupRepository.noteDao.getAllNotes()
            // With no notes, this branch adds nothing and makes no trackZipProgress call.
            if (noteContentDataFromNotes.isNotEmpty()) {

                //retrieving the txtPath from the noteBody class
                var contentType: String?
                for (i in noteContentDataFromNotes.indices) {
                    val m = noteContentDataFromNotes[i]
                    for (k in 0 until m.body.size) {
                        val o = m.body[k]
                        contentType = o.TAG
                        // Only body entries tagged with the audio string or "F" are considered as
                        // attachments.
                        if (contentType == getStringById(R.string.audio) || contentType == "F") {
                            val noteBodyPath = o.txtPath
                            if (tempList.contains(noteBodyPath)) continue

                            //check if file exists
                            if (File(noteBodyPath).exists() != true) continue

                            //remember the path so every file is copied only once
                            tempList.add(noteBodyPath)

                            //check / validate audio, images, pdf's, docs; videos only with the option
                            if (true == takeMultiMediaFilesAsCompleteBackupOption || noteBodyPath.contains(
                                    getStringById(R.string.tag_camera_photo)
                                )           // images
                                || noteBodyPath.contains(
                                    getStringById(R.string.tag_file)
                                ) // handwriting
                                || noteBodyPath.contains(
                                    getStringById(R.string.tag_recording)
                                )      // audio
                                || noteBodyPath.contains("pdf")            // pdf
                                || noteBodyPath.contains("doc")            // doc
                                || noteBodyPath.contains("docx")           // docx
                                || noteBodyPath.contains("xls")            // xls
                                || noteBodyPath.contains("xlsx")           // xlsx
                                || noteBodyPath.contains("ppt")            // ppt
                                || noteBodyPath.contains("pptx")           // powerpoint
                                || noteBodyPath.contains("zip")            // zip
                                || noteBodyPath.contains("rar")            // rar
                            ) {
                                //move file to backup folder for compression
                                copyAndWriteInfo(noteBodyPath, EXTRANEOUS_FOLDER)

                            } //  end validation
                        } //end  noteBodyTag
                    } //end of looping through a note_body in a note class
                } //end of looping through the notes
                // The whole staging folder is zipped once, after all notes are scanned.
                addFileToZip(
                    zipZFolder = EXTRANEOUS_FOLDER,
                    zipFile = zipFile,
                    zipParameters = zipParameters,
                    isEncrypted = EncryptCategoriesCheckBox
                )
                trackZipProgress(
                    progressMonitor = progressMonitor!!
                )
            } //end of checking for notes: recorded notes

            //end of processing other / attachments data on device
        }

        // The last tracked add decides the outcome here.
        when (progressMonitor.result) {
            ProgressMonitor.Result.SUCCESS -> {
                //upload backup to google drive
                runBlocking {
                    uploadFileToDrive(COMPLETE_BACKUP2, dismiss)
                }
            }
            ProgressMonitor.Result.ERROR -> {
                val finalErrorMessage = progressMonitor.exception?.message ?: ""
                // With a null exception message, cleanup runs with an empty message.
                cleanupAfterDelete(finalErrorMessage)
                ShowNoteBodyFlowCollector.launch(Dispatchers.Main) { dismiss() }
            }
            // The zip was still running when checked, and this is reported as data in use.
            ProgressMonitor.Result.WORK_IN_PROGRESS -> {
                val finalErrorMessage = getStringById(R.string.data_is_in_use)
                cleanupAfterDelete(finalErrorMessage)
                ShowNoteBodyFlowCollector.launch(Dispatchers.Main) { dismiss() }
            }
            else -> {
                val finalErrorMessage = ""
                cleanupAfterDelete(finalErrorMessage)
                ShowNoteBodyFlowCollector.launch(Dispatchers.Main) { dismiss() }
            }
        }
    } catch (ex: Exception) {
        val finalErrorMessage = ex.message ?: ""
        cleanupAfterDelete(finalErrorMessage)
        ShowNoteBodyFlowCollector.launch(Dispatchers.Main) { dismiss() }
    }
}

/**
 * Uploads the finished zip into the Drive backup folder; either way the local copy is cleaned up and
 * dismiss runs on the main thread.
 */
internal fun BackupViewModel.uploadFileToDrive(backupFile: File, dismiss: () -> Unit) {
    // The first lambda runs on success: it cleans up with an empty message and sets status before
    // dismiss. The second runs on failure and passes the exception message, or an empty one, to
    // cleanup.
    driveHelper.uploadBackup(backupFile, listener, {
        cleanupAfterDelete("")
        status = getStringById(R.string.backup_completed)
        dismiss()
    }, { e ->
        cleanupAfterDelete(e.message ?: "")
        dismiss()
    })
}
