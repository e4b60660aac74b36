/*
 * Copies each reported string, null included, unchanged into the lock dialog's info text.
 */
package com.minetec.unrealnotepad.fragment

import app.layout.binding.LockDialogBinding

internal class CreateBackupObserver2: kotlin.jvm.functions.Function1<String?, Unit> {
    private val binding: LockDialogBinding

    constructor(binding: LockDialogBinding) {
        this.binding = binding
    }

    override fun invoke(t: String?) {
        binding.infoText.text = t
    }
}
