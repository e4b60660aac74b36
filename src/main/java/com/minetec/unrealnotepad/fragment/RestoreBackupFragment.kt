/*
 * Bottom sheet that restores one chosen backup archive: a local zip file, or a Drive backup that
 * is downloaded first when isDriveRestoreRunning is set. Both paths extract backup.info from the
 * zip, read it through an ObjectInputStream limited to a fixed set of class names, and then delete
 * the extracted file. The isQAndAbove flag in that info picks newRestoreBackupFile over
 * restoreBackupFile on the activity-scoped BackupViewModel. While a restore runs, the form is
 * replaced by a progress view and the sheet cannot be cancelled; showRestoreForm reverses both
 * when the view model's backups list emits.
 */
package com.minetec.unrealnotepad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.model.BackupInfo
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.viewModel.BackupViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

import app.data.Backups
import app.callbacks.BackupDialogState
import app.layout.binding.ZipPasswordBinding
import listeners.NoteActionListener
import app.notes.ui.ViewUtils
import net.lingala.zip4j.ZipFile as ZipArchive

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectStreamClass

import org.json.JSONException

class RestoreBackupFragment : BottomSheetDialogFragment(), NoteActionListener {

    /**
     * Assigned in onCreateView; onVisibilityChanged, onPause and every restore step read it, so
     * none of them may run before the view exists.
     */
    lateinit var binding : ZipPasswordBinding
    var backupViewModel : BackupViewModel? = null
    var progressView: View? = null
    /**
     * Root directory that onDestroy scans for a leftover backup.info.
     */
    var backupFolder : File? = null
    /**
     * Must be set before onCreateView for its name, date and password field to appear. When it is
     * null, onRestoreClicked does nothing.
     */
    var selectedBackup: Backups? = null
    var backupDialogState: BackupDialogState? = null

    /**
     * Set from outside this class. When true, a click downloads the backup from Drive instead of
     * restoring a local file.
     */
    var isDriveRestoreRunning: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Skipping the collapsed state makes the sheet go straight between expanded and hidden.
        dialog?.setOnShowListener { dialog ->
            (dialog as? BottomSheetDialog)?.behavior?.apply {
                skipCollapsed = true
            }
        }


        val view = inflater.inflate(R.layout.zip_password, container, false)
        binding = ZipPasswordBinding.bind(view)

        activity?.let {
            // Scoped to the activity, so this sheet shares its view model and fileHelper with the
            // activity's other users.
            backupViewModel = ViewModelProvider(it)[BackupViewModel::class.java]
        }
        backupFolder = backupViewModel?.fileHelper?.rootDir

        binding.buttonHolder.apply {
            text = getString(R.string.restore_backup)
        }

        selectedBackup?.let { backup ->
            binding.nameText.text = backup.name
            binding.dateText.text = backup.dateTime

            // The password field is shown only for encrypted backups; otherwise it keeps its
            // layout visibility.
            if (backup.isEncrypted) {
                ViewUtils.show(binding.backupPassword)
            }
        }

        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner, this)

        binding.buttonHolder.setOnClickListener { onRestoreClicked() }

        backupViewModel?.let {
            // Progress updates are handed to ProgressObserver, which receives this fragment.
            it.progressLiveData.observe(viewLifecycleOwner, ProgressObserver(this)::invoke)


            // Any emission of the backups list, whatever its content, brings the form back.
            it.backupsLiveData.observe(viewLifecycleOwner, { showRestoreForm() })
        }


        try {
            // An event is sent only when a Mixpanel instance exists and tracking has not been
            // opted out. A JSONException is logged and does not stop the view from being returned.
            MixpanelHelper.mixpanelApi?.let {
                if (!it.hasOptedOutTracking()) {
                    it.track("Restore Backup Fragment", null)
                }
            }
        }catch (exception : JSONException){
            exception.printStackTrace()
        }

        return binding.root
    }

    override fun onVisibilityChanged(isFocused: Boolean) {
        // When the keyboard listener reports false, focus moves to focusTarget.
        if (!isFocused) {
            binding.focusTarget.requestFocus()
        }
    }

    /** After a finished restore: the sheet closes. */
    fun resetRestoreState() = dismiss()

    /**
     * Undoes the progress state that restoreBackup and restoreDriveBackup set: it hides the
     * progress view, shows the form, resets the progress text and makes the sheet cancellable
     * again.
     */
    fun showRestoreForm() {
        ViewUtils.hide(binding.progressParent)
        ViewUtils.show(binding.uiParent)

        binding.progressText.text = getString(R.string.waiting)
        isCancelable = true
    }

    /**
     * Restores a local archive. A missing file gives an unknown-error toast. A file that is not a
     * valid zip is deleted and reported as a wrong password. A valid zip is passed to the view
     * model with true as the second argument, while restoreBackupCore passes false.
     */
    fun restoreBackup(exportedFile: Backups, pass: String) {
        backupViewModel?.apply {
            val destinationFile = File(exportedFile.path)
            var isMigratedBackup = false
            val backupActivity = binding.root
            if (destinationFile.exists()) {
                // The archive is opened without a password; only backup.info is extracted here,
                // and pass goes on to the view model.
                val zipFile = ZipArchive(destinationFile, null)
                if(zipFile.isValidZipFile) {
                    // If fileHelper has no root directory, nothing happens and the form stays as
                    // it is.
                    fileHelper.rootDir?.let { tempDir ->
                        try {
                            // A failed extraction is ignored. The exists check below then leaves
                            // backupInfo null, which leads to the restoreBackupFile path.
                            zipFile.extractFile("backup.info", tempDir.absolutePath)
                        } catch (ignored: Exception) {
                        }
                        val backupInfoFile = File(tempDir, "backup.info")
                        // backupInfo is null when the file is absent or when reading it throws
                        // IOException or ClassCastException. A class rejected by the filtered
                        // stream falls back to a built default.
                        val backupInfo = if (backupInfoFile.exists()) {
                            val fis = FileInputStream(backupInfoFile.absolutePath)
                            try {
                                val ois = openBackupInfoStream(fis)
                                val info: BackupInfo = try {
                                    ois.readObject() as BackupInfo
                                } catch (e: ClassNotFoundException) {
                                    // The stored class can't be resolved, fall back to a 5.0.0 backup
                                    BackupInfo(
                                        isQAndAbove = ViewUtils.isAndroidQOrLater(),
                                        versionCode = 33,
                                        versionName = "5.0.0"
                                    )
                                }
                                ois.close()
                                info
                            } catch (e: IOException) {
                                null
                            } catch (e: ClassCastException) {
                                null
                            } finally {
                                fis.close()
                                backupInfoFile.delete()
                            }
                        } else null
                        // For example, info with isQAndAbove true takes the newRestoreBackupFile
                        // branch, while null info or false takes restoreBackupFile.
                        isMigratedBackup = backupInfo?.isQAndAbove == true
                        ViewUtils.hide(binding.uiParent)
                        ViewUtils.show(binding.progressParent)

                        binding.progressText.text = getString(R.string.waiting)
                        // Blocks dismissal while the restore runs; showRestoreForm makes the sheet
                        // cancellable again.
                        isCancelable = false
                        val isLocalBackupEncrypted = exportedFile.isEncrypted
                        // Backups whose info reports isQAndAbove go through migration; backupInfo
                        // is non-null here because isMigratedBackup is only true when it was read.
                        // A local file is restored from a copy (isBackupFromLocal); success resets the
                        // sorting and asks to restart, failure shows the form again.
                        if(isMigratedBackup) newRestoreBackupFile(
                            destinationFile, true, pass, backupInfo!!,
                            RestoreConfirmAction(this, this@RestoreBackupFragment), ShowRestoreFormAction(this@RestoreBackupFragment)
                        ) else restoreBackupFile(
                            destinationFile, true, pass,
                            RestoreConfirmAltAction(this, this@RestoreBackupFragment), ShowRestoreFormAltAction(this@RestoreBackupFragment)
                        )
                    }
                }else {
                    // The form and the invalid-password toast appear only if deleting the file
                    // succeeds; otherwise the sheet shows no change.
                    if(destinationFile.exists()) {
                        if(destinationFile.delete()) {
                            showRestoreForm()
                            val context = backupActivity.context
                            val message = getString(R.string.invalid_password)
                            ViewUtils.showShortToast(context, message)
                        }
                    }
                }

            } else {
                backupActivity.let {
                    val context = backupActivity.context
                    val message = getString(R.string.unknown_error)
                    ViewUtils.showLongToast(context, message)
                }
            }
        }
    }

    /**
     * Encrypted backups need a non-blank password, which is trimmed before a local restore.
     * Unencrypted backups use an empty password.
     */
    fun onRestoreClicked() {
        selectedBackup?.let { backup ->
            // Check password for encrypted backups
            if (backup.isEncrypted) {
                val passwordInput = binding.backupPassword
                val password = passwordInput.text
                if (password.isNullOrBlank()) {
                    ViewUtils.showLongToast(
                        binding.root.context,
                        getString(R.string.no_password_error)
                    )
                    return
                }

                // Drive backups are downloaded before being restored
                if (!isDriveRestoreRunning) {
                    restoreBackup(backup, password.trim().toString())
                } else { restoreDriveBackup() }
            } else {
                // Unencrypted backup
                if (!isDriveRestoreRunning) {
                    restoreBackup(backup, "")
                } else { restoreDriveBackup() }
            }
        }
    }

    /**
     * Prepares the target file in backupDir, creating the directory and an empty file named after
     * the backup when missing, then downloads the backup by its id into that file.
     */
    fun restoreDriveBackup() {
        backupViewModel?.apply {
            selectedBackup?.let {
                ViewUtils.hide(binding.uiParent)
                ViewUtils.show(binding.progressParent)
                binding.statusText.text = getString(R.string.restoring_backup_from_drive)
                binding.progressText.text = getString(R.string.waiting)
                isCancelable = false
                if(!fileHelper.backupDir.exists()) {
                    fileHelper.backupDir.mkdirs()
                }
                val targetFile = File(fileHelper.backupDir, it.name).apply {
                    if(!exists()) createNewFile()
                }
                // The trailing lambda runs restoreBackupCore on the downloaded file with the raw,
                // untrimmed password field text.
                downloadBackup(
                    targetFile,
                    it.id
                ){
                    // A failed download is reported by the view model's toast.
                        restoreBackupCore(
                            this@RestoreBackupFragment,
                            ZipArchive(targetFile, null),
                            targetFile,
                            it.isEncrypted,
                            binding.backupPassword.text.toString()
                        )
                }
            }
        }
    }

    override fun onDestroy() {
        // Removes any backup.info left in the root directory before the fragment is destroyed.
        File(backupFolder, "backup.info").apply {
            if(exists()) delete()
        }
        super.onDestroy()
    }

    override fun onPause() {
        // Hides the keyboard from the password field before the fragment pauses.
        ViewUtils.hideKeyboard(binding.backupPassword)
        super.onPause()
    }

    companion object {
        @JvmStatic
        fun restoreBackupCore(fragment : RestoreBackupFragment, zipFile : ZipArchive, file : File, isEncrypted: Boolean, password: String) {
            fragment.backupViewModel?.run {
                val root = fileHelper.rootDir
                var backupInfo: BackupInfo? = null
                if (root != null) {
                    try {
                        zipFile.extractFile("backup.info", root.absolutePath)
                    } catch (ignored: Exception) {
                    }
                    val backupInfoFile = File(root, "backup.info")
                    if (backupInfoFile.exists()) {
                        FileInputStream(backupInfoFile.absolutePath).let { fis ->
                            try {
                                val ois = openBackupInfoStream(fis)
                                // A ClassNotFoundException produces a default info whose
                                // isQAndAbove follows the current device, so on Android Q or later
                                // the new restore path is taken.
                                backupInfo = try {
                                    ois.readObject() as BackupInfo
                                } catch (e: ClassNotFoundException) {
                                    BackupInfo(
                                        isQAndAbove = ViewUtils.isAndroidQOrLater(),
                                        versionCode = 33,
                                        versionName = "5.0.0"
                                    )
                                }
                                ois.close()
                            } catch (e: IOException) {
                            } catch (e: ClassCastException) {
                            } finally {
                                fis.close()
                                backupInfoFile.delete()
                            }
                        }
                    }
                }

                // backupInfo is a local var assigned inside the let lambda, so it cannot be
                // smart-cast and needs the non-null assertions.
                if(backupInfo != null && backupInfo!!.isQAndAbove) newRestoreBackupFile(
                    file, false, password, backupInfo!!,
                    DriveRestoreCoreAction(fragment), DriveRestoreCoreFailAction(fragment)
                ) else restoreBackupFile(
                    file, false, password,
                    DriveRestoreCoreSortAction(fragment), DriveRestoreCoreCancelAction(fragment)
                )
            }
        }


        /**
         * The only class names resolveClass accepts: BackupInfo, String, and the boxed and base
         * types its serialized fields can refer to.
         */
        private val backupInfoClassNames = setOf(
            BackupInfo::class.java.name,
            "java.lang.String",
            "java.lang.Number",
            "java.lang.Integer",
            "java.lang.Long",
            "java.lang.Boolean",
            "java.lang.Enum"
        )

        /**
         * Any class descriptor outside the set makes resolveClass throw ClassNotFoundException,
         * which readObject passes to the callers' fallback. Proxy classes are always rejected.
         */
        private fun openBackupInfoStream(input: InputStream): ObjectInputStream =
            object : ObjectInputStream(input) {
                override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                    if (desc.name !in backupInfoClassNames) {
                        throw ClassNotFoundException(desc.name)
                    }
                    return super.resolveClass(desc)
                }

                override fun resolveProxyClass(interfaces: Array<out String>): Class<*> {
                    throw ClassNotFoundException(interfaces.joinToString())
                }
            }
    }
}
