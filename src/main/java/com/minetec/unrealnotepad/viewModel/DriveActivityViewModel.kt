/*
 * Restores note backups kept on Google Drive: it lists them, downloads one, extracts the zip into
 * the BackupPaths folders, reads its serialized metadata, and passes the database to
 * RestoreDatabase. It then moves or copies the attached media, depending on the backup's
 * isQAndAbove flag and the running device. Work runs in viewModelScope coroutines on the IO
 * dispatcher. Progress and status reach observers through the three LiveData fields, and outcomes
 * reach callers through callbacks that are mostly switched to Main. The restore steps share the
 * scratch folders in backupPaths, and showMessage empties them whenever a restore ends.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.media.MediaScannerConnection
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.drive.BackupPaths
import com.minetec.unrealnotepad.entity.DatabaseBackup
import com.minetec.unrealnotepad.entity.NoteBody
import com.minetec.unrealnotepad.entity.StringHolder
import com.minetec.unrealnotepad.helpers.CloudStorageFactory
import com.minetec.unrealnotepad.helpers.PrefManager
import com.minetec.unrealnotepad.model.DriveBackupItem
import com.minetec.unrealnotepad.repository.NotesRepository
import com.minetec.unrealnotepad.restore.DatabaseRestoreListener
import com.minetec.unrealnotepad.restore.RestoreDatabase
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.client.googleapis.media.MediaHttpDownloader
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener
import java.io.File
import java.io.FileInputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.progress.ProgressMonitor

class DriveActivityViewModel(application: Application) : AndroidViewModel(application) {

    var isBusy: Boolean = false
    var isSyncing: Boolean = false
    /**
     * The application context, not an activity, is kept, so the view model does not hold a screen;
     * onCleared sets it to null.
     */
    private var context = getApplication<Application>().applicationContext
    private val notesDatabase = NotesDatabase.getInstance(application)
    private val notesRepository = NotesRepository(application)
    private val cloudStorage = CloudStorageFactory(context)
    private var backupItems: List<DriveBackupItem> = emptyList()
    private var selectedItem: DriveBackupItem? = null
    private val backupPaths = BackupPaths(context)

    var currentFileName = ""

    /**
     * These are written with postValue from IO coroutines and Drive callbacks, so observers
     * receive them on the main thread.
     */
    val backupListLiveData = MutableLiveData<List<DriveBackupItem>>()
    /**
     * Percent values from 0 to 100, fed both by the Drive download and by zip extraction.
     */
    val progressLiveData = MutableLiveData<Int>()
    val messageLiveData = MutableLiveData<String>()

    /**
     * The list is posted and onComplete is called inside the storage callback itself, on whatever
     * thread cloudStorage uses, not on Main. The returned Job lets the caller cancel or join the
     * request.
     */
    fun getAllBackupFromDrive(onComplete: () -> Unit): Job =
        viewModelScope.launch(Dispatchers.IO) {
            cloudStorage.getAllBackupsFromDrive { backups ->
                backupListLiveData.postValue(backups)
                onComplete()
            }
        }

    // Restore Part

    fun restoreBackupFile(
        backupFile: File,
        isEncrypted: Boolean,
        password: String,
        wrongPassword: () -> Unit,
        onSuccess: () -> Unit
    ) {
        // Steps run in a fixed order: check the zip, clear the scratch folders, extract, check the
        // outcome, read the metadata, restore the database, then place the media. Each path that
        // ends a restore deletes the local backupFile.
        viewModelScope.launch(Dispatchers.IO) {
            val zipFile = ZipFile(backupFile)
            // For an invalid zip only a toast is shown; neither wrongPassword nor onSuccess is
            // called.
            if (!zipFile.isValidZipFile) {
                deleteFile(backupFile)
                toastLongMessage(stringOf(R.string.BackupCorrupted))
                return@launch
            }
            // Only the scratch folders are cleared; the notes, image and other folders stay until the
            // backup's files are extracted over them, so a refused password loses nothing.
            deleteIfExists(backupPaths.backupDir)
            deleteIfExists(backupPaths.metaDir)
            deleteIfExists(backupPaths.holderDir)
            // The password is attached only when isEncrypted is true; the first ZipFile instance
            // is used only for the validity check.
            val zip = if (isEncrypted) ZipFile(
                File(backupFile.absolutePath),
                password.toCharArray()
            ) else ZipFile(backupFile.absolutePath)
            val monitor = zip.progressMonitor
            // With isRunInThread set, extractAll returns at once and zip4j extracts on its own
            // thread. The loop polls the monitor until READY and posts percentDone on each pass.
            // Errors raised during extraction therefore arrive through monitor.result rather than
            // as a thrown ZipException.
            zip.isRunInThread = true
            try {
                // restoreDir may be null, so a null path can be passed here.
                zip.extractAll(backupPaths.restoreDir?.absolutePath)
                while (monitor.state != ProgressMonitor.State.READY) {
                    progressLiveData.postValue(monitor.percentDone)
                }
            } catch (e: ZipException) {
                // A wrong password is recognised by comparing the exception text with
                // R.string.WrongPassword. wrongPassword then runs on Main so the caller can ask
                // again. Any other message is shown as it stands. If the message is null, nothing
                // is done here and flow continues to the monitor check.
                e.message?.let { message ->
                    if (message == context.getString(R.string.WrongPassword)) {
                        deleteFile(backupFile)
                        showMessage(stringOf(R.string.IncorrectPassword))
                        launch(Dispatchers.Main) {
                            wrongPassword()
                        }
                        return@launch
                    } else {
                        deleteFile(backupFile)
                        showMessage(message)
                        return@launch
                    }
                }
            }
            // This mirrors the catch block for errors reported by the monitor. A null exception
            // message again lets flow continue. SUCCESS takes the empty else branch and moves on
            // to the metadata.
            when (monitor.result) {
                ProgressMonitor.Result.ERROR -> {
                    monitor.exception.message?.let { message ->
                        if (message == stringOf(R.string.WrongPassword)) {
                            deleteFile(backupFile)
                            showMessage(stringOf(R.string.IncorrectPassword))
                            launch(Dispatchers.Main) {
                                wrongPassword()
                            }
                            return@launch
                        } else {
                            deleteFile(backupFile)
                            showMessage(message)
                            return@launch
                        }
                    }
                }
                ProgressMonitor.Result.CANCELLED -> {
                    deleteFile(backupFile)
                    showMessage(stringOf(R.string.RestoreCancelled))
                    return@launch
                }
                else -> {
                }
            }
            // The metadata object is stored in metaDir under the backup's base name: for
            // notes_backup.zip it is metaDir/notes_backup. When it is missing, onSuccess still
            // runs even though no database was restored.
            val meta = File(backupPaths.metaDir, backupFile.nameWithoutExtension)
            if (!meta.exists()) {
                deleteFile(backupFile)
                showMessage(stringOf(R.string.database_not_found))
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
                return@launch
            }
            // The cast throws if the stored object is not a DatabaseBackup, ending the coroutine
            // with that exception.
            val backup = readBackupObject(meta) as DatabaseBackup
            // This is read once, so the branches below compare the running device with the
            // backup's own isQAndAbove flag.
            val isCurrentDeviceAndAbove = isAndroidQAndAbove()
            val restoreDatabase = RestoreDatabase()
            restoreDatabase.notesDatabase = notesDatabase
            restoreDatabase.backupDatabase = backup.databaseFile
            // On success, only a backup flagged isQAndAbove is finished here: the file is deleted,
            // the folders are cleared, onSuccess runs, and the status is posted. Other backups are
            // finished by the media steps below. On failure the message is shown and onSuccess
            // still runs. The launch calls are children of the enclosing restore coroutine.
            restoreDatabase.databaseRestoreListener = DatabaseRestoreListener { success, message, _ ->
                if (success) {
                    if (backup.isQAndAbove) {
                        deleteFile(backupFile)
                        showMessage("")
                        launch(Dispatchers.Main) {
                            onSuccess()
                        }
                        messageLiveData.postValue(stringOf(R.string.InitializingRestore))
                    }
                } else {
                    deleteFile(backupFile)
                    showMessage(message)
                    launch(Dispatchers.Main) {
                        onSuccess()
                    }
                }
            }
            // The media steps below do not check the listener's result; they run once run()
            // returns.
            restoreDatabase.run()
            // The image and other folders are created so the copies into them have a target.
            if (backupPaths.imageDir != null && !backupPaths.imageDir.exists()) {
                backupPaths.imageDir.mkdirs()
            }
            if (backupPaths.otherDir != null && !backupPaths.otherDir.exists()) {
                backupPaths.otherDir.mkdirs()
            }
            // Four cases arise. On a newer device with a newer backup, the listener finishes. On a
            // newer device with an older backup, media goes into the app folders and note paths
            // are rewritten. On an older device with an older backup, media is copied back to its
            // recorded folders. On an older device with a newer backup, only the listener acts.
            if (isCurrentDeviceAndAbove) { //  Current device >= 10
                if (!backup.isQAndAbove) {
                    if (backupPaths.holderDir.exists()) {
                        notesRepository.getAllNotes().apply {
                            val updatedBodies = HashMap<Any, MutableList<NoteBody>>()
                            // walk also visits holderDir and any nested folders. Entries with an
                            // extension are the media files. Each one is paired with an
                            // extensionless file of the same base name that holds its
                            // StringHolder: photo.jpg pairs with holderDir/photo.
                            backupPaths.holderDir.walk().filter { mediaFile -> mediaFile.extension.isNotBlank() }
                                .forEach { fileInHolderDir: File ->
                                    val holder = File(backupPaths.holderDir, fileInHolderDir.nameWithoutExtension)
                                    if (holder.exists()) {
                                        val stringHolder = readBackupObject(holder) as StringHolder
                                        val path = fileInHolderDir.absolutePath
                                        // The suffixes are matched against the string resources
                                        // exactly as written, so a suffix in a different letter
                                        // case counts as a non-image file.
                                        val isImage = path.endsWith(stringOf(R.string.JPG)) ||
                                                path.endsWith(stringOf(R.string.JPEG)) ||
                                                path.endsWith(stringOf(R.string.PNG)) ||
                                                path.endsWith(stringOf(R.string.GIF))
                                        // A failed copy is ignored; the note paths below are still
                                        // rewritten to the new location.
                                        try {
                                            if (isImage) {
                                                fileInHolderDir.copyTo(
                                                    File(backupPaths.imageDir, fileInHolderDir.name),
                                                    true
                                                )
                                            } else {
                                                fileInHolderDir.copyTo(
                                                    File(backupPaths.otherDir, fileInHolderDir.name),
                                                    true
                                                )
                                            }
                                        } catch (e: Exception) {
                                        }
                                        // Example: for a StringHolder folder of /sdcard/Pictures
                                        // and a.jpg, oldPath is /sdcard/Pictures/a.jpg and newPath
                                        // is imageDir/a.jpg.
                                        val oldPath =
                                            File(stringHolder.databaseFile, fileInHolderDir.name).absolutePath
                                        val newPath = (if (isImage) File(backupPaths.imageDir, fileInHolderDir.name)
                                        else File(backupPaths.otherDir, fileInHolderDir.name)).absolutePath
                                        if (isNotEmpty()) {
                                            // Image entries that point at the old location get the new path.
                                            for (note in this) {
                                                val body = note.body
                                                ArrayList<NoteBody>().clear()
                                                // The notes list is loaded once, so each note object
                                                // keys one working copy of its body. Rewrites for
                                                // several media files in the same note therefore add
                                                // up instead of replacing one another.
                                                val newBody = updatedBodies.getOrPut(note) { note.body.toMutableList() }
                                                val imageTag = stringOf(R.string.I)
                                                for (noteBody in body) {
                                                    // indexOf finds the matching entry in the working
                                                    // copy. The replacement keeps the image tag, clears
                                                    // the text field and carries newPath.
                                                    if (noteBody.TAG == imageTag && noteBody.txtPath == oldPath) {
                                                        ArrayList<NoteBody>().clear()
                                                        newBody[newBody.indexOf(noteBody)] =
                                                            NoteBody(imageTag, "", newPath, false)
                                                        // The whole working copy is saved after each match,
                                                        // so the last save holds every rewrite made so far.
                                                        notesRepository.updateNoteBody(newBody, note.id)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                        }
                    }
                    // Unlike the older-device branch, this finish runs whether or not holderDir
                    // existed.
                    deleteFile(backupFile)
                    showMessage("")
                    withContext(Dispatchers.Main) {
                        onSuccess()
                    }
                    messageLiveData.postValue(stringOf(R.string.InitializingRestore))
                }
            } else { //  Current device < 10
                if (!backup.isQAndAbove && backupPaths.holderDir.exists()) {
                    backupPaths.holderDir.walk().filter { mediaFile -> mediaFile.extension.isNotBlank() }
                        .forEach { fileInHolderDir: File ->
                            val holder = File(backupPaths.holderDir, fileInHolderDir.nameWithoutExtension)
                            if (holder.exists()) {
                                val stringHolder = readBackupObject(holder) as StringHolder
                                // Files that cannot be copied back are skipped.
                                try {
                                    // StringHolder.databaseFile names the folder the file came
                                    // from. The folder is created when missing, and the file is
                                    // skipped if mkdirs fails.
                                    val destinationDirectory = File(stringHolder.databaseFile)
                                    val destinationFile =
                                        File(destinationDirectory, fileInHolderDir.name)
                                    if (destinationDirectory.exists()) {
                                        fileInHolderDir.copyTo(destinationFile, true)
                                        MediaScannerConnection.scanFile(
                                            context,
                                            arrayOf(destinationFile.absolutePath), arrayOf("*/*"),
                                            null
                                        )
                                    } else {
                                        if (destinationDirectory.mkdirs()) {
                                            fileInHolderDir.copyTo(destinationFile, true)
                                            MediaScannerConnection.scanFile(
                                                context,
                                                arrayOf(destinationFile.absolutePath), arrayOf("*/*"),
                                                null
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    deleteFile(backupFile)
                    showMessage("")
                    withContext(Dispatchers.Main) {
                        onSuccess()
                    }
                    messageLiveData.postValue(stringOf(R.string.InitializingRestore))
                }
            }
        }
    }

    /**
     * Without a network connection, or when no account is signed in, none of the three callbacks
     * is called. The Drive service is initialised before setupAppFolder, and OnSuccess runs only
     * once the app folder is set up.
     */
    fun setupDrive(
        askDrivePermission: () -> Unit,
        OnSuccess: () -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        if (isNetworkAvailable(context)) {
            if (cloudStorage.hasDrivePermissions()) {
                val appName = context.getString(R.string.app_name)
                val account: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(context)
                if (account != null) {
                    cloudStorage.initDriveService(appName, account) {
                        cloudStorage.setupAppFolder(appName, { OnSuccess() }) { error ->
                            onFailure(error)
                        }
                    }
                }
            } else {
                askDrivePermission()
            }
        }
    }

    /**
     * The call moves to Main because toasts must be shown from the main thread; this lets IO
     * coroutines call it directly.
     */
    fun toastLongMessage(message: String) {
        viewModelScope.launch(Dispatchers.Main) {
            showLongToast(context, message)
        }
    }

    override fun onCleared() {
        context = null
    }

    /**
     * The scratch folders are cleared even when the message is empty. The success paths rely on
     * this: they call showMessage("") only to clean up.
     */
    private fun showMessage(message: String) {
        deleteTempDirs()
        if (message.isNotBlank() || message.isNotEmpty()) {
            toastLongMessage(message)
        }
    }

    private fun deleteTempDirs() {
        deleteRecursively(backupPaths.metaDir)
        deleteRecursively(backupPaths.holderDir)
        // The restore dir is left alone; it holds the extracted files.
    }

    /**
     * A null argument is allowed and nothing is deleted; the argument is returned unchanged.
     */
    private fun deleteIfExists(file: File?): File? {
        file?.let {
            if (file.exists()) {
                deleteRecursively(file)
            }
        }
        return file
    }

    /**
     * This deletes a single file, and the result of delete is not checked.
     */
    private fun deleteFile(file: File) {
        if (file.exists()) {
            file.delete()
        }
    }

    // === Helper Functions === //
    private fun readBackupObject(file: File): Any? =
        FileInputStream(file.absolutePath).use { input ->
            object : ObjectInputStream(input) {
                // Each class named in the stream is checked before it is loaded, so an object
                // graph that names any class outside isBackupClass stops with
                // InvalidClassException.
                override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                    if (!isBackupClass(desc.name)) {
                        throw InvalidClassException(desc.name, "Unexpected class in backup metadata")
                    }
                    return super.resolveClass(desc)
                }

                // Proxy classes are refused outright, whatever interfaces they name.
                override fun resolveProxyClass(interfaces: Array<String>): Class<*> {
                    throw InvalidClassException("Unexpected proxy class in backup metadata")
                }
            }.use { it.readObject() }
        }

    /**
     * Array descriptors are reduced to their element name: [Ljava.lang.String; becomes
     * java.lang.String. A one-letter remainder such as B from [B is a primitive array and is
     * accepted. For java.lang and java.util, only direct members pass: java.util.ArrayList is
     * accepted, but java.util.concurrent.Foo is rejected because its remainder still contains a
     * dot.
     */
    private fun isBackupClass(className: String): Boolean {
        val isArray = className.startsWith("[")
        val name = if (isArray) className.trimStart('[').removePrefix("L").removeSuffix(";") else className
        if (isArray && name.length == 1) return true
        return name.startsWith("com.minetec.unrealnotepad.") || name == "java.io.File" ||
                listOf("java.lang.", "java.util.").any { prefix ->
                    name.startsWith(prefix) && !name.substring(prefix.length).contains('.')
                }
    }

    /**
     * This resolves against the stored context, so it is only valid before onCleared.
     */
    private fun stringOf(@StringRes stringId: Int): String {
        return context.getString(stringId)
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory.
     * A null from listFiles leaves only the parent delete.
     */
    private fun deleteRecursively(file: File) {
        if (!file.exists()) {
            return
        }
        if (file.isDirectory) {
            file.listFiles()?.forEach { child -> deleteRecursively(child) }
        }
        file.delete()
    }

    /**
     * All six sorting preferences are set to 1. viewModelScope already runs on the main
     * dispatcher, so onComplete runs on Main in any case.
     */
    fun resetSorting(onComplete: () -> Unit) {
        viewModelScope.launch {
            PrefManager.setNotesSorting(context, 1)
            PrefManager.setLockNotesSorting(context, 1)
            PrefManager.setTrashNotesSorting(context, 1)
            PrefManager.setArchiveNotesSorting(context, 1)
            PrefManager.setFavNotesSorting(context, 1)
            PrefManager.setFolderNotesSorting(context, 1)
            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }

    /**
     * Files are deleted one after another by Drive file id. goneTheDeleteIcon runs on Main after
     * the loop ends.
     */
    fun deleteSelectedBackups(list: List<DriveBackupItem>, goneTheDeleteIcon: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            for (itm in list) {
                cloudStorage.deleteBackupFile(itm.fileId)
            }
            withContext(Dispatchers.Main) {
                goneTheDeleteIcon()
            }
        }
    }

    /**
     * The downloader reports progress as a fraction from 0 to 1, which is converted to a percent:
     * 0.375 becomes 37.
     */
    fun downloadBackup(downloadFile: File, fileId: String, OnDownloadComplete: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val progressListener = MediaHttpDownloaderProgressListener { downloader ->
                when (downloader.downloadState) {
                    MediaHttpDownloader.DownloadState.MEDIA_IN_PROGRESS -> {
                        val progress = downloader.progress
                        val toInt = (100 * progress).toInt()
                        progressLiveData.postValue(toInt)
                    }
                    MediaHttpDownloader.DownloadState.MEDIA_COMPLETE -> {
                        messageLiveData.postValue(stringOf(R.string.Restoring))
                    }
                    // NOT_STARTED resets the bar to 0 and shows the initializing text before any
                    // bytes arrive.
                    MediaHttpDownloader.DownloadState.NOT_STARTED -> {
                        messageLiveData.postValue(stringOf(R.string.InitializingRestore))
                        progressLiveData.postValue(0)
                    }
                    else -> {
                    }
                }
            }

            // Completion calls OnDownloadComplete; a failure shows its message as a long toast,
            // and a null message shows nothing.
            cloudStorage.downloadFile(downloadFile, fileId,
                progressListener,
                { OnDownloadComplete() })
            { exception ->
                exception.message?.let { toastLongMessage(it) }
            }
        }
    }
}
