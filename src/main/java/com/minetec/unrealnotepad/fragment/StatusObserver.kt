/*
 * Writes each status string straight into the fragment's status text view.
 */
package com.minetec.unrealnotepad.fragment

class StatusObserver(private val fragment: RestoreBackupFragment) : Function1<String, Unit> {
    override fun invoke(status: String) {
        fragment.binding.statusText.text = status
    }
}
