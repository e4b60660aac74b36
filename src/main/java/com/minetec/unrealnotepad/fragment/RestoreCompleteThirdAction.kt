/*
 * Same three steps as RestoreCompleteAction: form, optional restart prompt, restore state reset.
 */
package com.minetec.unrealnotepad.fragment

class RestoreCompleteThirdAction(val fragment: RestoreBackupFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.showRestoreForm()
        fragment.backupDialogState?.askToRestartApp()
        fragment.resetRestoreState()
    }
}
