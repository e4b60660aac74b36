/*
 * Shows each reported value as a percentage, so 42 becomes "42%".
 */
package com.minetec.unrealnotepad.fragment

class ProgressObserver(private val fragment: RestoreBackupFragment) : Function1<Int, Unit> {
    override fun invoke(progress: Int) {
        fragment.binding.progressText.text = "$progress%"
    }
}
