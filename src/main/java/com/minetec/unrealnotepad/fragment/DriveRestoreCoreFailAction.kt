/*
 * Puts the fragment back on its restore form, with no other cleanup.
 */
package com.minetec.unrealnotepad.fragment

class DriveRestoreCoreFailAction(private val fragment: RestoreBackupFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.showRestoreForm()
    }
}
