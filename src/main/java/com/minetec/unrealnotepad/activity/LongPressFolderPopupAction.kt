/*
 * Prepares a folder's long-press stats popup by hiding the unlock control and the player view,
 * then wiring the two text options to FolderPopupClickListener.
 */
package com.minetec.unrealnotepad.activity

import android.widget.PopupWindow
import app.layout.binding.StatsBinding
import app.data.FNotes
import app.notes.ui.hide as hideView

internal class LongPressFolderPopupAction(private val activity: FolderNotesActivity, private val folder: FNotes) : (StatsBinding, PopupWindow) -> Unit {

    override fun invoke(binding: StatsBinding, popup: PopupWindow) {
        binding.unLockFolder.hideView()
        binding.player.root.hideView()
        // Both listeners share the popup, activity and folder and differ only in their code: 0 for
        // secondText and 1 for firstText.
        binding.secondText.setOnClickListener(FolderPopupClickListener(popup, activity, folder, 0))
        binding.firstText.setOnClickListener(FolderPopupClickListener(popup, activity, folder, 1))
    }
}
