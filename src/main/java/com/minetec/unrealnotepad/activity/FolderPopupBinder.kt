package com.minetec.unrealnotepad.activity

import android.widget.PopupWindow
import databinding.PopupMenuBinding
import app.data.FNotes

internal class FolderPopupBinder(
    private val activity: FolderNotesActivity,
    private val folder: FNotes,
) : (PopupMenuBinding, PopupWindow) -> Unit {
    /**
     * Each menu entry gets its own listener; the trailing number picks the action, so each number must
     * stay matched to the listener's branch for rename, move, lock or delete.
     */
    override fun invoke(b: PopupMenuBinding, popup: PopupWindow) {
        b.rename.setOnClickListener(FolderPopupClickListener(popup, activity, folder, 2))
        b.move.setOnClickListener(FolderPopupClickListener(popup, activity, folder, 4))
        b.lock.setOnClickListener(FolderPopupClickListener(popup, activity, folder, 3))
        b.delete.setOnClickListener(FolderPopupClickListener(popup, activity, folder, 5))
    }
}
