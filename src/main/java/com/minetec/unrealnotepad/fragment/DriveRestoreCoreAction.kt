/*
 * Calls resetSorting with RestoreCompleteThirdAction as its callback, and does nothing without a
 * view model.
 */
package com.minetec.unrealnotepad.fragment

class DriveRestoreCoreAction(val fragment: RestoreBackupFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.backupViewModel?.resetSorting(RestoreCompleteThirdAction(fragment))
    }
}
