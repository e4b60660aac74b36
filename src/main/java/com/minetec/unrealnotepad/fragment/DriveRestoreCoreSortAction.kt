/*
 * Calls resetSorting with RestoreCompleteFourthAction as its callback, and is skipped when the
 * fragment has no view model.
 */
package com.minetec.unrealnotepad.fragment

class DriveRestoreCoreSortAction(val fragment: RestoreBackupFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.backupViewModel?.resetSorting(RestoreCompleteFourthAction(fragment))
    }
}
