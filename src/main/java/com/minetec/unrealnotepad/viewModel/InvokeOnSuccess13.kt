/*
 * Runs the passed success callback once, in the caller's coroutine context.
 */
package com.minetec.unrealnotepad.viewModel

private suspend fun invokeOnSuccess13(onSuccess: () -> Unit) {
    onSuccess()
}
