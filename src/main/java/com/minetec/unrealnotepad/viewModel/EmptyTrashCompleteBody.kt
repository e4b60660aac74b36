/*
 * Runs the completion callback given by the trash-emptying work.
 */
package com.minetec.unrealnotepad.viewModel

internal suspend fun emptyTrashCompleteBody(onComplete: () -> Unit) {
    onComplete.invoke()
}
