/*
 * Holds a rollback callback and calls it directly, on the caller's coroutine, whenever run is
 * called.
 */
package com.minetec.unrealnotepad.viewModel

import kotlinx.coroutines.CoroutineScope

class RestoreRollbackRunner(
    private val rollback: () -> Unit
) {
    suspend fun run(scope: CoroutineScope) {
        rollback.invoke()
    }
}
