/*
 * Same effect as CreateNewBackupAction1: dismisses any progress dialog, skipping a null one, then
 * closes the fragment.
 */
package com.minetec.unrealnotepad.fragment

internal class CreateNewBackupAction2: kotlin.jvm.functions.Function0<Unit> {
    private val fragment: CreateBackupFragment

    constructor(fragment: CreateBackupFragment) {
        this.fragment = fragment
    }

    override fun invoke() {
        fragment.progressDialog?.dismiss()
        fragment.close()
    }
}
