/*
 * Hands a PassUnsplashErrorAction to the activity's runOnMainThread, so the loading indicator is
 * hidden and the error snackbar is shown from there.
 */
package com.minetec.unrealnotepad.activity

import app.layout.binding.DetailScreenBinding

internal class PassUnsplashRetryAction(
    private val noteActivity: CreateNoteActivity,
    private val binding: DetailScreenBinding
) : () -> Unit {
    override fun invoke() {
        with(noteActivity) {
            runOnMainThread(PassUnsplashErrorAction(this@PassUnsplashRetryAction.binding, this))
        }
    }
}
