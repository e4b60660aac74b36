/*
 * Invokes onComplete directly; restoreNotes already calls it on the main thread.
 */
package com.minetec.unrealnotepad.viewModel

suspend fun AllNotesViewModel.restoreNotesComplete(onComplete: () -> Unit) {
    onComplete.invoke()
}
