/*
 * Shows the fragment's restore form again and holds no other state.
 */
package com.minetec.unrealnotepad.fragment

class ShowRestoreFormAction(private val fragment: RestoreBackupFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.showRestoreForm()
    }
}
