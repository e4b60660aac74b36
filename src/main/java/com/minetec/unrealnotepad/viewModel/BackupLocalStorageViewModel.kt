/*
 * Builds a zip backup of the app's data on an IO coroutine and reports the outcome by toast and a
 * dialog callback. takeFullBackup picks the external or internal storage layout, prepares a
 * ZipFile that may be AES-encrypted, then starts a Backup built on the database. Its callback
 * writes a serialized DatabaseBackup into the backup folder and hands a fixed sequence of folders
 * to zipFile.a, waiting on one shared progress monitor after each call. In the internal layout,
 * files referenced by notes are first copied into the temp folder by exportFileReference, each
 * paired with a file recording its source directory. The backup and temp folders are removed by
 * deleteRecursively when an outcome is reported through showMessage.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.databaseBackup.Backup
import com.minetec.unrealnotepad.entity.DatabaseBackup
import com.minetec.unrealnotepad.entity.Note
import com.minetec.unrealnotepad.entity.StringHolder
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import net.lingala.zip4j.progress.ProgressMonitor
import notepad.core.app.repository.NotesRepository
import notepad.core.app.storage.StoragePaths
import util.extensions.shouldUseExternalStorage
import util.extensions.toastLong

class BackupLocalStorageViewModel(application : Application) : AndroidViewModel(application)
{
    /**
     * Nullable because onCleared sets it back to null; the init block fills it with the
     * application context.
     */
    var context : Context? = null

    val database: NotesDatabase = NotesDatabase.getInstance(application)
    private val notesRepository = NotesRepository(application)
    var backupInProgress = false

    init {
        this.context = getApplication<Application>().applicationContext
    }

    /**
     * This initializer runs after the init block because it is declared below it, so context is
     * already set here; moving the init block below this line would make context!! throw.
     */
    private val storagePaths = StoragePaths(context!!)

    /**
     * dismissDialog is posted to the main thread once the callback reaches an outcome, so the
     * caller's dialog closes from the UI thread.
     */
    fun takeFullBackup(backupName : String, isEncrypted : Boolean, encryptionPassword : String, withVideos : Boolean, dismissDialog : (() -> Unit))
    {
        viewModelScope.launch(Dispatchers.IO) {

            val useExternalStorage = shouldUseExternalStorage()

            // The storage choice decides both where the zip goes and which folders are archived
            // below.
            val backupFolder = if (useExternalStorage) storagePaths.externalFolder else storagePaths.internalFolder

            if (!backupFolder.exists())
                backupFolder.mkdirs()

            val path : String = backupFolder.absolutePath
            // A backupName of "notes" yields notes.zip inside the chosen backup folder.
            val backupZip = File(path, "$backupName"+".zip")

            lateinit var zipParameters: ZipParameters
            lateinit var zipFile : ZipFile

            // zipParameters is assigned only in the encrypted branch, and addToZip reads it only
            // when isEncrypted is true, so the lateinit value is never read unassigned.
            if (isEncrypted) {
                zipParameters = ZipParameters()
                zipParameters.isEncryptFiles = true
                zipParameters.encryptionMethod = EncryptionMethod.AES
                zipFile = ZipFile(backupZip, encryptionPassword.toCharArray())
            }
            else
                zipFile = ZipFile(backupZip)

            // Null or absent folders are skipped without calling zipFile.a, so an optional folder
            // that does not exist adds no task to wait on.
            fun addToZip (file : File?)
            {
                if (file != null && file.exists())
                    if (isEncrypted)
                        zipFile.a(file, zipParameters)
                    else
                        zipFile.a(file, ZipParameters())
            }

            fun getStringResource(resId : Int) : String
            {
                return getApplication<Application>().getString(resId)
            }

            fun deleteIfExists(file: File) {
                if (file.exists()) {
                    file.delete()
                }
            }

            // Cleanup runs before the toast, so an empty message removes the temporary folders
            // without showing anything.
            fun showMessage(message: String) {
                deleteRecursively(storagePaths.backupFolder)
                deleteRecursively(storagePaths.tempFolder)
                if (message != "") {
                    viewModelScope.launch(Dispatchers.Main) {
                        getApplication<Application>().toastLong(message)
                    }
                }
            }

            // The notes are only needed when their referenced files have to be exported
            var allNotes : List<Note> = emptyList()
            // Notes are loaded on this IO coroutine before the backup starts, and only the
            // internal layout needs them.
            if (!useExternalStorage)
                allNotes = notesRepository.notesDao.getAllNotes()

            Backup.Builder()
                .setDatabase(database)
                .setCallback { success, message, backupContentPath ->
                    if (success) {

                        if (!storagePaths.backupFolder.exists())
                            storagePaths.backupFolder.mkdirs()

                        val dbObject = DatabaseBackup(backupContentPath, useExternalStorage)
                        // This file is named exactly backupName, with no extension, and holds the
                        // serialized DatabaseBackup that records the content path and storage
                        // choice.
                        val backupFile = File(storagePaths.backupFolder, "$backupName")
                        val fout = FileOutputStream(backupFile)
                        val oos = ObjectOutputStream(fout)
                        oos.writeObject(dbObject)
                        oos.close()
                        fout.close()

                        val absolutePath = backupFile.absolutePath

                        if (absolutePath == "")
                            return@setCallback

                        // The same monitor object is read after each zip call, so its state and
                        // result always describe the latest task.
                        val progressMonitor: ProgressMonitor = zipFile.progressMonitor
                        // With isRunInThread set, zip4j runs each operation on its own thread and
                        // returns at once, which is why every call is followed by
                        // waitForZipProgress.
                        zipFile.isRunInThread = true

                        var firstFailedResult: ProgressMonitor.Result? = null
                        var firstFailedException: Exception? = null

                        // Loops until the monitor reports READY, posting percentDone on each pass,
                        // then keeps only the first result that is not SUCCESS together with its
                        // exception.
                        fun waitForZipProgress() {
                            while (progressMonitor.state != ProgressMonitor.State.READY) {
                                progressLiveData.postValue(progressMonitor.percentDone)
                            }
                            val taskResult = progressMonitor.result
                            if (firstFailedResult == null && taskResult != null && taskResult != ProgressMonitor.Result.SUCCESS) {
                                firstFailedResult = taskResult
                                firstFailedException = progressMonitor.exception
                            }
                        }

                        // The external layout archives whole folders, including filesFolder;
                        // videos are added only when withVideos is set.
                        if (useExternalStorage) {
                            addToZip(storagePaths.backupFolder)
                            waitForZipProgress()
                            addToZip(storagePaths.dataFolder)
                            waitForZipProgress()
                            addToZip(storagePaths.preferencesFolder)
                            waitForZipProgress()
                            addToZip(storagePaths.filesFolder)
                            waitForZipProgress()

                            if (withVideos) {
                                addToZip(storagePaths.videosFolder)
                                waitForZipProgress()
                            }

                        } else {
                            // The backup file (database)
                            addToZip(storagePaths.backupFolder)
                            waitForZipProgress()

                            addToZip(storagePaths.dataFolder)
                            waitForZipProgress()
                            addToZip(storagePaths.preferencesFolder)
                            waitForZipProgress()

                            // The files referenced by the notes
                            if (!storagePaths.tempFolder.exists())
                                storagePaths.tempFolder.mkdirs()

                            // Records paths already handled, so a file referenced by several notes
                            // is copied once; a path is recorded before the image check, so a
                            // skipped non-image path is not examined again.
                            val sameReferencesList = ArrayList<String>()
                            sameReferencesList.clear()

                            if (allNotes.isNotEmpty()) {
                                for (note in allNotes) {
                                    // Only body entries whose TAG equals the string resource
                                    // R.string.I carry a file path in txtPath.
                                    note.body.filter { noteBody -> noteBody.TAG == getStringResource(R.string.I) }
                                        .forEach { noteBody ->

                                            val fileReferencePath = noteBody.txtPath

                                            if (!sameReferencesList.contains(fileReferencePath)) {
                                                val currentFile = File(fileReferencePath)

                                                // References to files that no longer exist are
                                                // skipped and not recorded.
                                                if (currentFile.exists()) {
                                                    sameReferencesList.add(fileReferencePath)

                                                    // Without videos only image files are exported
                                                    if (!withVideos && !fileReferencePath.contains(getStringResource(R.string.JPG)) &&
                                                        !fileReferencePath.contains(getStringResource(R.string.JPEG)) &&
                                                        !fileReferencePath.contains(getStringResource(R.string.PNG)) &&
                                                        !fileReferencePath.contains(getStringResource(R.string.GIF))
                                                        ) {
                                                    } else {
                                                        exportFileReference(fileReferencePath, storagePaths.tempFolder)
                                                    }
                                                }
                                            }
                                        }
                                }
                            }
                            // The temp folder then holds the copied files plus their directory
                            // records, and it is archived as one unit.
                            addToZip(storagePaths.tempFolder)
                            waitForZipProgress()
                        }

                        // The first failed task's result is read here, else the last task's,
                        // since every add reuses the same progressMonitor.
                        when (firstFailedResult ?: progressMonitor.result) {
                            ProgressMonitor.Result.SUCCESS ->
                            {
                                showMessage(getStringResource(R.string.BackupSuccessful))
                                launch(Dispatchers.Main) {
                                    dismissDialog()
                                }
                            }
                            ProgressMonitor.Result.CANCELLED ->
                            {
                                deleteIfExists(backupZip)
                                showMessage(getStringResource(R.string.BackupCancelled))
                                launch(Dispatchers.Main) {
                                    dismissDialog()
                                }
                            }
                            // The first failed task's exception is preferred over the monitor's
                            // latest one, matching how the result was chosen.
                            ProgressMonitor.Result.ERROR ->
                            {
                                val exceptionMessage = (firstFailedException ?: progressMonitor.exception).message ?: return@setCallback

                                deleteIfExists(backupZip)
                                showMessage(exceptionMessage)

                                launch(Dispatchers.Main) {
                                    dismissDialog()
                                }
                            }
                            else -> {
                                // Any other result removes the partial zip and cleans up without a
                                // toast.
                                deleteIfExists(backupZip)
                                showMessage("")

                                launch(Dispatchers.Main) {
                                    dismissDialog()
                                }
                            }
                        }
                    } else {
                        // A failed Backup with no message becomes an empty string, so only the
                        // cleanup runs.
                        showMessage(message ?: "")
                        launch(Dispatchers.Main) {
                            dismissDialog()
                        }
                    }
                }
                .start()
        }
    }

    /**
     * Written with postValue because waitForZipProgress runs off the main thread.
     */
    private val progressLiveData = MutableLiveData<Int>()

    /**
     * Children are deleted before their directory, since the directory cannot be removed while it
     * still has entries; listFiles returning null is treated as having no children.
     */
    fun deleteRecursively(file: File) {
        if (file.exists()) {
            if (file.isDirectory) {
                file.listFiles()?.forEach { child ->
                    deleteRecursively(child)
                }
            }
            file.delete()
        }
    }

    /**
     * For /a/b/pic.png this writes newDirectory/pic.png as a copy, replacing any existing file,
     * and newDirectory/pic holding a StringHolder with "/a/b/".
     */
    private fun exportFileReference(fileReference : String, newDirectory : File)
    {
        val currentFile = File(fileReference)
        try {
            // A failed copy is ignored, and the directory record below is still written.
            currentFile.copyTo(File(newDirectory, currentFile.name), true)
        }
        catch (e : Exception)
        {

        }

        // The trailing slash lets the stored directory be joined directly with a file name.
        val fileDirectory = StringHolder(currentFile.parent + "/")

        val newObjectName = currentFile.nameWithoutExtension

        val fileOut = FileOutputStream(File(newDirectory, newObjectName))
        val objOut = ObjectOutputStream(fileOut)
        objOut.writeObject(fileDirectory)

        objOut.close()
        fileOut.close()
    }

    override fun onCleared() {
        // Drops the reference when the ViewModel is cleared. Work still running after that uses
        // the application instead.
        this.context = null
    }
}
