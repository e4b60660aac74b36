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
// The members below shadow these extensions of the same shape; the aliases reach them.
import com.minetec.unrealnotepad.viewModel.newTakeFullBackup as zipFullBackup
import com.minetec.unrealnotepad.viewModel.resetSorting as resetFolderSorting

/**
 * Exposes backup and restore state to the UI and forwards each operation to its top-level function
 * or extension, passing itself in on a background coroutine.
 */
class BackupViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Held only until onCleared sets it to null, so a use after that through fileHelper or
     * getStringById throws on the !! operator.
     */
    internal var context: Context? = getApplication<Application>().applicationContext
    internal var database = NotesDatabase.getDatabase(application)
    internal val backupRepository = NoteRepository(application).also { it.folderDao = NotesDatabase.getDatabase(application).folderDao() }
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
    var currentBackup: Backups? = null
    /** The last backup or restore message; the backup sheet shows it through toastLiveData. */
    var status = ""
        set(value) { field = value; toastLiveData.postValue(value) }



    override fun onCleared() {
        context = null
    }



    /**
     * beforeLoad runs synchronously on the caller's thread before the IO coroutine starts.
     */
    fun getLocalBackup(beforeLoad: () -> Unit, onLoaded: () -> Unit) {
        beforeLoad()
        viewModelScope.launch(Dispatchers.IO) {
            loadLocalBackups(onLoaded)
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


    fun newTakeFullBackup(backupName: String,
                          isLocal: Boolean,
                          password: String,
                          startedBySchedule: Boolean,
                          onSuccess: () -> Unit){

        viewModelScope.launch(Dispatchers.IO) {
            zipFullBackup(backupName,isLocal,password,startedBySchedule,onSuccess)
        }
    }

    fun restoreBackupFile(backupFile: File,
                          isBackupFromLocal: Boolean,
                          password: String,
                          onSuccess: () -> Unit,
                          onFailure: () -> Unit){

        viewModelScope.launch(Dispatchers.IO) {
            // The restore deletes the file it reads, so a local backup is read from a copy in
            // backupDir, where a Drive download lands too.
            val file = if (isBackupFromLocal) backupFile.copyTo(File(fileHelper.backupDir, backupFile.name), true) else backupFile
            restoreBackupFile(this@BackupViewModel, file, password.isNotEmpty(), password, onFailure, onSuccess)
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
        // info (read from the backup's backup.info) led the screen here; the restore itself is the same.
        restoreBackupFile(backupFile, isBackupFromLocal, password, onSuccess, onFailure)
    }

    fun toastLongMessage(message: String) {
        viewModelScope.launch(Dispatchers.Main) {
            toastLongMessageLambda(message)
        }
    }

    fun setActions(actions: Int) {
        viewModelScope.launch {
            setActionsToast(this@BackupViewModel,actions)
        }
    }

    fun getStringById(resID: Int): String{
        return context!!.getString(resID)
    }

    fun resetSorting(onSuccess: () -> Unit){
        viewModelScope.launch {
            resetFolderSorting(onSuccess)
        }
    }


    /**
     * Puts a restored database file in place of the open database, which is closed first; the
     * next getDatabase opens the restored file.
     */
    internal fun replaceDatabase(restored: File) {
        synchronized(NotesDatabase::class.java) {
            NotesDatabase.INSTANCE?.close()
            NotesDatabase.INSTANCE = null
            val dbFile = context!!.getDatabasePath("notes_database")
            restored.copyTo(dbFile, true)
            File(dbFile.path + "-wal").delete()
            File(dbFile.path + "-shm").delete()
        }
        database = NotesDatabase.getDatabase(context)
    }

    // The companion's helpers in the forms the extension files call them.
    internal fun deleteLocalBackups(monitor: ProgressMonitor) = trackZipProgress(this, monitor)
    internal fun appSettingBak(encrypting: Boolean, zip: ZipFile, params: ZipParameters, file: File?) {
        file?.let { addFileToZip(this, encrypting, zip, params, it) }
    }
    internal fun copyAndWriteInfo(path: String, dir: File) = copyAndWriteInfo(this, path, dir)
    internal fun writeObjectToFile(file: File, obj: Serializable) = Companion.writeObjectToFile(file, obj)
    internal fun deleteBackupFile(file: File) = deleteBackupFile(this, file)
    internal fun deleteFileIfExists(file: File) = deleteFileIfExists(this, file)
    internal fun cleanupAfterDelete(message: String) = cleanupAfterDelete(this, message)

    companion object {

        // Waits on the monitor and publishes the progress until the zip operation is done
        private fun trackZipProgress(viewModel: BackupViewModel, monitor: ProgressMonitor) {


            // Polls every 100 ms until the monitor returns to READY, so it holds its thread for
            // the whole zip operation and must not run on Main. (A loop with no pause may never
            // see the zip thread's change of state.)
            while (monitor.state != ProgressMonitor.State.READY) {
                val progress = monitor.percentDone
                // Zero is skipped so that the progress observers never see a reset to 0 while the
                // monitor is idle.
                if (progress > 0) {
                    viewModel.progressLiveData.postValue(progress)
                }
                Thread.sleep(100)
            }
        }

        private fun addFileToZip(
            viewModel: BackupViewModel,
            encrypting: Boolean,
            zip: ZipFile,
            params: ZipParameters,
            file: File
        ) {
            // A missing folder is skipped silently; when not encrypting, default parameters replace
            // params. addFolder, since addFile would store only the folder's own entry.
            if (file.exists()) {
                if (encrypting) {
                    zip.addFolder(file, params)
                } else {
                    zip.addFolder(file, ZipParameters())
                }
            }
        }


        private fun cleanupAfterDelete(viewModel: BackupViewModel, errorMessage: String) {
            // Removes the two scratch trees (the attachment copies and the restored copy or
            // download), then the two working files by name from rootDir, which may be null.
            deleteQuietly(viewModel.fileHelper.tempDir)
            deleteQuietly(viewModel.fileHelper.backupDir)
            viewModel.fileHelper.rootDir?.let {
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
         * /a/b/notes.db gives a copy notes.db plus a file named notes holding "/a/b/". A copy left
         * from an earlier run is overwritten; other failures are reported through status.
         */
        private fun copyAndWriteInfo(viewModel: BackupViewModel, inputFilePath: String, zipFile: File) {
            val inputFile = File(inputFilePath)
            if (inputFile.exists()) {
                try {
                    val destinationFile = File(zipFile, inputFile.name)
                    inputFile.copyTo(destinationFile, true)
                    val backupInfo = inputFile.nameWithoutExtension
                    val path = inputFile.parent + "/"
                    val backupInfoObj = StringHolder(path)
                    val backupInfoFile = File(zipFile, backupInfo)
                    writeObjectToFile(backupInfoFile, backupInfoObj)
                    backupInfoFile.absolutePath
                } catch (e: Exception) {
                    viewModel.status = e.message ?: e.toString()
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

    /**
     * Built while the view model is constructed, when context is still set; it shares
     * viewModelScope, so its work is cancelled with this view model.
     */
    val driveHelper = DriveHelper(context!!, viewModelScope)
    val listener = BackupProgressListener(this)
    /**
     * Calls finally once, when the callback count reaches the size of backups, so a deletion whose
     * callback never fires means finally is never called.
     */
    fun deleteSelectedBackup(`finally`: () -> Unit) {
        if (backups.isNotEmpty()) {
            viewModelScope.launch {
                var count = 0
                backups.forEach {
                    driveHelper.deleteBackupFromDrive(it.id) {
                        count++
                        if (count == backups.size) {
                            `finally`()
                        }
                    }
                }
            }
        }
    }

    fun takeDriveFullBackup( backupName: String,
                             isLocal: Boolean,
                             password: String,
                             startedBySchedule: Boolean,
                             onSuccess: () -> Unit){

        viewModelScope.launch(Dispatchers.IO){
            takeDriveFullBackupLambda(this,backupName,isLocal,password,startedBySchedule,onSuccess)
        }
    }

    fun downloadBackup(downloadFile: File, fileId: String, OnDownloadComplete: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Uses a new progress listener here rather than the shared listener field.
            driveHelper.downloadBackup(
                downloadFile, fileId, BackupProgressListener(this@BackupViewModel),
                { OnDownloadComplete() },
                { e ->
                    toastLongMessage(e.message ?: "")
                }
            )

        }
    }

    // The Drive screen's state: whether the device is online, the storage permission asked for,
    // 1 while connecting to Drive and 2 once its backups are loaded, and the Drive scope request code.
    var isConnected = false
    var permissionTag = ""
    val connectionState = MutableLiveData<Int>()
    fun setConnectionState(state: Int) = connectionState.postValue(state)
    val requestCode = 1434

    // The companion's zip helpers in the forms the Drive backup calls them.
    internal fun trackZipProgress(progressMonitor: ProgressMonitor) = trackZipProgress(this, progressMonitor)
    internal fun addFileToZip(zipZFolder: File, zipFile: ZipFile, zipParameters: ZipParameters, isEncrypted: Boolean) =
        addFileToZip(this, isEncrypted, zipFile, zipParameters, zipZFolder)
}
