package com.minetec.unrealnotepad.fragment

// Out of the build (build-excluded.txt): the Drive branch of CreateBackupFragment.createNewBackup,
// which waits for BackupViewModel.takeDriveFullBackup (issue 14, viewModel/TakeDriveFullBackupLambda.kt).
// When that comes in, it goes back before the local call (newTakeFullBackup), which becomes its else branch.
        if (isDriveRestoreRunning) {
            viewModel?.takeDriveFullBackup(backupName, setPassword, backupPass, deleteAfter) { dismiss() }
        } else {
