/*
 * Runs the passed rollback callback once, in the caller's coroutine context.
 */
package com.minetec.unrealnotepad.viewModel

private suspend fun invokeRollback4(rollback: () -> Unit) {
    rollback()
}
