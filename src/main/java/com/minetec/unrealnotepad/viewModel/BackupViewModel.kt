package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.Backups
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.database.model.BackupInfo
import com.minetec.unrealnotepad.database.model.StringHolder
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.helpers.others.DriveHelper
import com.minetec.unrealnotepad.repository.NoteRepository
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.LazyThreadSafetyMode
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.progress.ProgressMonitor

/**
 * Exposes backup and restore state to the UI and forwards each operation to a same-named top-level
 * function, passing itself in on a background coroutine.
 */
class BackupViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Held only until onCleared sets it to null, so a use after that through fileHelper,
     * driveHelper or getStringById throws on the !! operator.
     */
    private var context: Context? = getApplication<Application>().applicationContext
    private var database = NotesDatabase.getDatabase(application)
    private val backupRepository = NoteRepository().also { it.folderDao = NotesDatabase.getDatabase(application).folderDao() }
    /**
     * Created on first access with no locking, so the first read must not race across threads.
     */
    val fileHelper by lazy(LazyThreadSafetyMode.NONE) { AppDirectories(context!!) }
    val toastLiveData = MutableLiveData<String>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val progressLiveData = MutableLiveData<Int>()
    val backupsLiveData = MutableLiveData<List<Backups>>()
    var isBusy = false
    var backupName: String = ""
    var backups = listOf<Backups>()
    val notificationId = 9510
    /**
     * Built while the view model is constructed, when context is still set; it shares
     * viewModelScope, so its work is cancelled with this view model.
     */
    val driveHelper = DriveHelper(context!!, viewModelScope)
    val listener = BackupProgressListener(this)
    var currentBackup: Backups? = null



    override fun onCleared() {
        context = null
    }



    /**
     * beforeLoad runs synchronously on the caller's thread before the IO coroutine starts.
     */
    fun getLocalBackup(beforeLoad: () -> Unit, onLoaded: () -> Unit) {
        beforeLoad()
        viewModelScope.launch(Dispatchers.IO) {
            getLocalBackup(this@BackupViewModel,onLoaded)
        }
    }

    /**
     * Does nothing and never calls onSuccess when backups is empty; files that are already gone
     * are skipped.
     */
    fun deleteLocalBackups(onSuccess: () -> Unit) {
        if (backups.isNotEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                backups.forEach {
                    val file = File(it.path)
                    if (file.exists()) {
                        file.delete()
                    }
                }
                // Switches to Main so onSuccess can touch views.
                withContext(Dispatchers.Main) { onSuccess() }
            }
        }
    }


    /**
     * Calls finally once, when the callback count reaches the size of backups, so a deletion whose
     * callback never fires means finally is never called.
     */
    fun deleteSelectedBackup(`finally`: () -> Unit) {
        if (backups.isNotEmpty()) {
            viewModelScope.launch {
                var count = 0
                backups.forEach {
                    driveHelper.deleteFile(it.backupId) {
                        count++
                        if (count == backups.size) {
                            `finally`()
                        }
                    }
                }
            }
        }
    }

    fun newTakeFullBackup(backupName: String,
                          isLocal: Boolean,
                          password: String,
                          startedBySchedule: Boolean,
                          onSuccess: () -> Unit){

        viewModelScope.launch(Dispatchers.IO) {
            newTakeFullBackup(this@BackupViewModel,backupName,isLocal,password,startedBySchedule,onSuccess)
        }
    }

    fun restoreBackupFile(backupFile: File,
                          isBackupFromLocal: Boolean,
                          password: String,
                          onSuccess: () -> Unit,
                          onFailure: () -> Unit){

        viewModelScope.launch(Dispatchers.IO) {
            restoreBackupFile(backupFile, this@BackupViewModel, isBackupFromLocal, password, onSuccess,onFailure)
        }
    }

    fun takeDriveFullBackup( backupName: String,
                             isLocal: Boolean,
                             password: String,
                             startedBySchedule: Boolean,
                             onSuccess: () -> Unit){

        viewModelScope.launch(Dispatchers.IO){
            takeDriveFullBackup(this@BackupViewModel,backupName,isLocal,password,startedBySchedule,onSuccess)
        }
    }


    fun newRestoreBackupFile(
        backupFile: File,
        isBackupFromLocal: Boolean,
        password: String,
        info: BackupInfo,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The argument order differs from this method's own parameters: isBackupFromLocal
            // comes before backupFile, and onFailure before onSuccess.
            newRestoreBackupFile(this@BackupViewModel,isBackupFromLocal, backupFile,password,info,onFailure,onSuccess)
        }
    }

    fun toastLongMessage(message: String) {
        viewModelScope.launch(Dispatchers.Main) {
            toastLongMessage(this@BackupViewModel,message)
        }
    }

    fun downloadBackup(downloadFile: File, fileId: String, OnDownloadComplete: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Uses a new progress listener here rather than the shared listener field.
            driveHelper.downloadFile(
                downloadFile, fileId, BackupProgressListener(this@BackupViewModel),
                { OnDownloadComplete() },
                { e ->
                    toastLongMessage(e.message ?: "")
                }
            )

        }
    }

    fun setActions(actions: Int) {
        viewModelScope.launch {
            setActions(this@BackupViewModel,actions)
        }
    }

    fun getStringById(resID: Int): String{
        return context!!.getString(resID)
    }

    fun resetSorting(onSuccess: () -> Unit){
        viewModelScope.launch {
            resetSorting(this@BackupViewModel,onSuccess)
        }
    }


    companion object {

        // Busy-waits on the monitor and publishes the progress until the zip operation is done
        private fun trackZipProgress(viewModel: BackupViewModel, monitor: ProgressMonitor) {


            // Spins with no delay until the monitor returns to READY, so it holds its thread for
            // the whole zip operation and must not run on Main.
            while (monitor.state != ProgressMonitor.State.READY) {
                val progress = monitor.percentDone
                // Zero is skipped so that the progress observers never see a reset to 0 while the
                // monitor is idle.
                if (progress > 0) {
                    viewModel.progressLiveData.postValue(progress)
                }
            }
        }

        private fun addFileToZip(
            viewModel: BackupViewModel,
            encrypting: Boolean,
            zip: ZipFile,
            params: ZipParameters,
            file: File
        ) {
            // A missing file is skipped silently; when not encrypting, default parameters replace
            // params.
            if (file.exists()) {
                if (encrypting) {
                    zip.addFile(file, params)
                } else {
                    zip.addFile(file, ZipParameters())
                }
            }
        }


        private fun cleanupAfterDelete(viewModel: BackupViewModel, errorMessage: String) {
            // Removes whole directory trees, then the two working files by name; workDir may be
            // null.
            deleteQuietly(viewModel.fileHelper.rootDir)
            deleteQuietly(viewModel.fileHelper.backupsDir)
            viewModel.fileHelper.workDir?.let {
                deleteFileIfExists(viewModel, File(it, "backup.info"))
                deleteFileIfExists(viewModel, File(it, "notes_database"))
            }
            // A blank message produces no toast.
            if (errorMessage.isNotBlank()) {
                viewModel.toastLongMessage(errorMessage)
            }
        }

        private fun deleteQuietly(dir: File?) {
            if (dir != null && dir.exists()) {
                dir.deleteRecursively()
            }
        }

        private fun writeObjectToFile(file: File, obj: Serializable) {
            // Streams are closed only on success; an exception in writeObject leaves both open.
            val fileOut = FileOutputStream(file)
            val objectOut = ObjectOutputStream(fileOut)
            objectOut.writeObject(obj)
            objectOut.close()
            fileOut.close()
        }

        /**
         * Copies the input into the zipFile directory and writes a serialized StringHolder of its
         * parent path, with a trailing slash, under the name without extension. For example,
         * /a/b/notes.db gives a copy notes.db plus a file named notes holding "/a/b/". Failures
         * are swallowed, including copyTo when the destination already exists.
         */
        private fun copyAndWriteInfo(viewModel: BackupViewModel, inputFilePath: String, zipFile: File) {
            val inputFile = File(inputFilePath)
            if (inputFile.exists()) {
                try {
                    val destinationFile = File(zipFile, inputFile.name)
                    inputFile.copyTo(destinationFile)
                    val backupInfo = inputFile.nameWithoutExtension
                    val path = inputFile.parent + "/"
                    val backupInfoObj = StringHolder(path)
                    val backupInfoFile = File(zipFile, backupInfo)
                    writeObjectToFile(backupInfoFile, backupInfoObj)
                    backupInfoFile.absolutePath
                } catch (e: Exception) {
                }
            }
        }

        private fun deleteFileIfExists(viewModel: BackupViewModel, file: File) {
            if (file.exists()) {
                file.delete()
            }
        }

        private fun deleteBackupFile(viewModel: BackupViewModel, backupFile: File) {
            if (backupFile.exists()) {
                backupFile.delete()
            }
        }

    }

}
