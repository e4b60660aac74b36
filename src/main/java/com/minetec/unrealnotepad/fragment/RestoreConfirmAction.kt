/*
 * Calls resetSorting on the given non-null model, passing RestoreCompleteAction as the callback.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.viewModel.BackupViewModel

class RestoreConfirmAction(private val model: BackupViewModel, val fragment: RestoreBackupFragment) :
    Function0<Unit> {
    override fun invoke() {
        model.resetSorting(RestoreCompleteAction(fragment))
    }
}
