/*
 * Turns a rollback callback into a suspend function on a coroutine scope that calls it without
 * touching the scope.
 */
package com.minetec.unrealnotepad.viewModel

import kotlinx.coroutines.CoroutineScope

internal class RestoreRollBack116(
    private val rollBack: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        rollBack()
    }
}
