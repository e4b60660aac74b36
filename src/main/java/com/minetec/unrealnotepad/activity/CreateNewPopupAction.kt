/*
 * Wires both options of a popup menu to PopupMenuOptionClickListener instances that share the same
 * popup and activity.
 */
package com.minetec.unrealnotepad.activity

import android.widget.PopupWindow
import app.layout.binding.PopupMenuBinding

internal class CreateNewPopupAction(private val activity: FolderNotesActivity) : (PopupMenuBinding, PopupWindow) -> Unit {

    override fun invoke(binding: PopupMenuBinding, popup: PopupWindow) {
        // Create a click listener for the popup menu options
        val popupClick = PopupMenuOptionClickListener(popup, activity, 9)
        binding.firstOption.setOnClickListener(popupClick)
        // Each option gets its own listener, and the two differ only in the code they carry: 9 for
        // the first option, 0 for the second.
        binding.secondOption.setOnClickListener(PopupMenuOptionClickListener(popup, activity, 0))
    }
}
