/*
 * Invokes onComplete in the caller's context, without switching to the main thread.
 */
package com.minetec.unrealnotepad.viewModel

suspend fun AllNotesViewModel.setSortingOptionComplete(onComplete: () -> Unit) = onComplete.invoke()
