/*
 * Runs the given progress-hiding callback; loadLocalBackups calls it on the main dispatcher.
 */
package com.minetec.unrealnotepad.viewModel

suspend fun hideLocalBackupProgress(hideProgressBar: () -> Unit) {
    hideProgressBar()
}
