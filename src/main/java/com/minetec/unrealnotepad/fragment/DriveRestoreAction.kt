/*
 * Checks a downloaded backup file and routes it. A missing file does nothing. An invalid zip
 * returns the fragment to its restore form. An encrypted zip swaps the progress view for a
 * password prompt. A plain zip goes straight to restoreBackupCore.
 */
package com.minetec.unrealnotepad.fragment

import archive.ZipArchive
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.DimensionUtils
import com.minetec.unrealnotepad.viewModel.BackupViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import extensions.hide
import extensions.show
import extensions.showLongToast
import java.io.File

class DriveRestoreAction(
    private val downloadFile: File,
    val fragment: RestoreBackupFragment,
    val model: BackupViewModel
) : Function0<Unit> {
    override fun invoke() {
        if (downloadFile.exists()) {
            val zipArchive = ZipArchive(downloadFile.absolutePath)
            if (zipArchive.isValidZipFile()) {
                if (zipArchive.isEncrypted()) {
                    fragment.binding.apply {
                        progressParent.hide()
                        // Clears any password left from an earlier attempt before the prompt
                        // appears.
                        passwordInput.setText("")
                        askPasswordParent.show()
                        progressText.text = fragment.getString(R.string.encrypted_zip_found)
                        // Grow the sheet by 100dp so the password form fits
                        val behavior = BottomSheetBehavior.from(fragment.bottomSheet)
                        behavior.H(fragment.bottomSheet.height + DimensionUtils.dpToPx(100f))
                        // The listener keeps this binding, the opened archive and the download
                        // file, so confirming works on the archive checked here.
                        confirmButton.setOnClickListener(ArchiveClickListener(this, fragment, zipArchive, downloadFile, 1))
                        cancelButton.setOnClickListener(ModelClickListener(5, model, fragment))
                    }
                } else {
                    // Unencrypted archives skip the prompt, so false and an empty password are
                    // passed on.
                    RestoreBackupFragment.restoreBackupCore(fragment, zipArchive, downloadFile, false, "")
                }
            } else {
                fragment.showRestoreForm()
                // The toast appears only when a restore directory existed and was deleted.
                if (model.backupPaths().restoreDir.exists()) {
                    model.backupPaths().restoreDir.deleteRecursively()
                    fragment.binding.root.context.showLongToast(fragment.getString(R.string.corrupt_restore))
                }
            }
        }
    }
}
