/*
 * Holds a completion callback and calls it directly each time the suspending run is called.
 */
package com.minetec.unrealnotepad.viewModel

import kotlinx.coroutines.CoroutineScope

class RestoreCompletionNotifier(
    private val onSuccess: () -> Unit
) {
    suspend fun run(scope: CoroutineScope) {
        onSuccess.invoke()
    }
}
