package com.minetec.unrealnotepad.fragment

// Out of the build (build-excluded.txt): the Drive restore of RestoreBackupFragment, which waits for
// BackupViewModel.downloadBackup (issue 14, viewModel/TakeDriveFullBackupLambda.kt). When that comes in,
// restoreDriveBackup goes back into the class, restoreBackupCore into its companion, and onRestoreClicked's
// two `if (!isDriveRestoreRunning)` get back their `else { restoreDriveBackup() }`.

    /**
     * Downloads the selected Drive backup into backupDir under its own name, then restores it with
     * the password typed in the field.
     */
    fun restoreDriveBackup() {
        backupViewModel?.apply {
            selectedBackup?.let {
                ViewUtils.hide(binding.uiParent)
                ViewUtils.show(binding.progressParent)
                binding.statusText.text = getString(R.string.restoring_backup_from_drive)
                binding.progressText.text = getString(R.string.waiting)
                isCancelable = false
                // The directory and an empty target file are created first so the download has a
                // place to write.
                if(!fileHelper.backupDir.exists()) {
                    fileHelper.backupDir.mkdirs()
                }
                val targetFile = File(fileHelper.backupDir, it.name).apply {
                    if(!exists()) createNewFile()
                }
                downloadBackup(
                    targetFile,
                    it.backupId
                ){ isSuccessful, _ ->
                    if(isSuccessful) {
                        restoreBackupCore(
                            this@RestoreBackupFragment,
                            ZipArchive(targetFile, null),
                            targetFile,
                            it.isEncrypted,
                            binding.backupPassword.text.toString()
                        )
                    } else {
                        // A failed download returns to the form so the user can retry.
                        showRestoreForm()
                    }
                }
            }
        }
    }


    companion object {
        /**
         * Shared restore path for Drive downloads: reads backup.info, if present, to choose
         * migration or a plain restore, then closes the sheet on success or shows the form on
         * failure.
         */
        @JvmStatic
        fun restoreBackupCore(fragment : RestoreBackupFragment, zipFile : ZipArchive, file : File, isEncrypted: Boolean, password: String) {
            fragment.backupViewModel?.run {
                val root = fileHelper.rootDir
                var backupInfo: BackupInfo? = null
                if (root != null) {
                    try {
                        zipFile.rootPath = root.absolutePath
                    } catch (ignored: Exception) {
                    }
                    val backupInfoFile = File(root, "backup.info")
                    if (backupInfoFile.exists()) {
                        FileInputStream(backupInfoFile.absolutePath).let { fis ->
                            val ois = openBackupInfoStream(fis)
                            backupInfo = try {
                                ois.readObject() as BackupInfo
                            } catch (e: ClassNotFoundException) {
                                BackupInfo(
                                    timestamp = ViewUtils.currentTimestamp(),
                                    buildCode = 33,
                                    versionName = "5.0.0"
                                )
                            }
                            ois.close()
                            fis.close()
                            backupInfoFile.delete()
                        }
                    }
                }

                // Without readable backup info the plain restore path is used.
                if(backupInfo != null && backupInfo!!.isQAndAbove()) migrateNewBackupFile(
                    backupFile = file,
                    fileIsEncrypted = isEncrypted,
                    backupPass = password,
                    backupInfo = backupInfo!!,
                    progress = { _, message -> fragment.binding.progressText.text = message },
                    onBackup = { isSuccessful, _ ->
                        if (isSuccessful) fragment.dismiss() else fragment.showRestoreForm()
                    }
                ) else restoreBackupFile(
                    backupFile = file,
                    fileIsEncrypted = isEncrypted,
                    backupPass = password,
                    progress = { _, message -> fragment.binding.progressText.text = message },
                    onBackup = { isSuccessful, _ ->
                        if (isSuccessful) fragment.dismiss() else fragment.showRestoreForm()
                    }
                )
            }
        }
    }
