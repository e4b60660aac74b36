/*
 * Callback that, when invoked, hands its fixed background value to the view model's setNoteBg.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.model.NoteBg

class BackgroundSetAction(
    private val activity: CreateNoteActivity,
    private val bgData: NoteBg
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setNoteBg(bgData)
    }

}
