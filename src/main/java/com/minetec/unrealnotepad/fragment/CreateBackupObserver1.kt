/*
 * Shows each reported progress value as a percentage in the lock dialog; a null value renders as
 * "null%".
 */
package com.minetec.unrealnotepad.fragment

import app.layout.binding.LockDialogBinding

internal class CreateBackupObserver1: kotlin.jvm.functions.Function1<Int?, Unit> {
    private val binding: LockDialogBinding

    constructor(binding: LockDialogBinding) {
        this.binding = binding
    }

    override fun invoke(t: Int?) {
        binding.progressText.text =
            "${t}%"
    }
}
