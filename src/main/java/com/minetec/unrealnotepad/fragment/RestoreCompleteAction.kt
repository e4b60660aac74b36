/*
 * Shows the restore form, asks to restart the app if dialog state exists, then resets the restore
 * state.
 */
package com.minetec.unrealnotepad.fragment

class RestoreCompleteAction(private val fragment: RestoreBackupFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.showRestoreForm()
        fragment.backupDialogState?.askToRestartApp()
        fragment.resetRestoreState()
    }
}
