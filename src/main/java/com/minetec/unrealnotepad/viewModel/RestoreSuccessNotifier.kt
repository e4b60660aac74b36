/*
 * Holds a success callback and calls it directly on each run, without switching threads.
 */
package com.minetec.unrealnotepad.viewModel

import kotlinx.coroutines.CoroutineScope

class RestoreSuccessNotifier(
    private val onSuccess: () -> Unit
) {
    suspend fun run(scope: CoroutineScope) {
        onSuccess.invoke()
    }
}
