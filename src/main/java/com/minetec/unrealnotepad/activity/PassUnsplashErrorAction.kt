/*
 * Ends a failed Unsplash load by hiding the note screen's loading indicator and showing a snackbar
 * that asks the user to try again.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import app.layout.binding.DetailScreenBinding
import app.notes.ui.ViewUtils

internal class PassUnsplashErrorAction(
    private val binding: DetailScreenBinding,
    private val noteActivity: CreateNoteActivity
) : () -> Unit {
    override fun invoke() {
        with(binding) {
            ViewUtils.hide(createNoteLoading)
        }
        ViewUtils.showSnackbar(binding.root, noteActivity.getString(R.string.an_error_happened_try_again))
    }
}
