package com.minetec.unrealnotepad.fragment

class RestoreCompleteAltAction(val fragment: RestoreBackupFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.showRestoreForm()
        // The askToRestartApp call is skipped when backupDialogState is null; the other two steps
        // still run.
        fragment.backupDialogState?.askToRestartApp()
        fragment.resetRestoreState()
    }
}
