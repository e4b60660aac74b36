/*
 * Shows the fragment's restore form again and does nothing else.
 */
package com.minetec.unrealnotepad.fragment

class DriveRestoreCoreCancelAction(private val fragment: RestoreBackupFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.showRestoreForm()
    }
}
