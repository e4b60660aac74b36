/*
 * Turns a success callback into a suspend function on a coroutine scope that calls it without
 * touching the scope.
 */
package com.minetec.unrealnotepad.viewModel

import kotlinx.coroutines.CoroutineScope

internal class RestoreSuccess51(
    private val onSuccess: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onSuccess()
    }
}
