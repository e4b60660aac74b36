/*
 * Like RestoreConfirmAction, but passes RestoreCompleteAltAction to resetSorting as the callback.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.viewModel.BackupViewModel

class RestoreConfirmAltAction(val model: BackupViewModel, val fragment: RestoreBackupFragment) :
    Function0<Unit> {
    override fun invoke() {
        model.resetSorting(RestoreCompleteAltAction(fragment))
    }
}
