/*
 * Invokes onComplete directly; restoreSingleNote already calls it on the main thread.
 */
package com.minetec.unrealnotepad.viewModel

suspend fun AllNotesViewModel.restoreSingleNoteComplete(onComplete: () -> Unit) {
    onComplete.invoke()
}
