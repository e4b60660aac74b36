/*
 * Hides the note screen's loading view once the restore callback runs.
 */
package com.minetec.unrealnotepad.activity

import extensions.hide

internal class RestoreAllNoteItems1_1(
    private val activity: CreateNoteActivity
) : () -> Unit {

    override fun invoke() {
        hide(activity.binding.createNoteLoading)
    }
}
