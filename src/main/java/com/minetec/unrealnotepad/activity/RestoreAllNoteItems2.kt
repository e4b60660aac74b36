/*
 * Hides the note screen's loading view, same as RestoreAllNoteItems1_1.
 */
package com.minetec.unrealnotepad.activity

import extensions.hide

internal class RestoreAllNoteItems2(
    private val activity: CreateNoteActivity
) : () -> Unit {

    override fun invoke() {
        hide(activity.binding.createNoteLoading)
    }
}
