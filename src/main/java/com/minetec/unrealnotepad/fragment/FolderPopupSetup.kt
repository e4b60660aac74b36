/*
 * Wires the four entries of a folder's popup menu. Each entry gets a FolderMenuClickListener
 * holding the popup, the fragment, the folder and an action index.
 */
package com.minetec.unrealnotepad.fragment

import android.widget.PopupWindow
import app.layout.binding.PopupMenuBinding2
import app.data.FNotes

class FolderPopupSetup(
    private val homeFragment: HomeFragment,
    private val folder: FNotes
) : (PopupMenuBinding2, PopupWindow) -> Unit {
    override operator fun invoke(popupBinding: PopupMenuBinding2, popupMenu: PopupWindow) {
        popupBinding.first.setOnClickListener(FolderMenuClickListener(popupMenu, homeFragment, folder, 0))
        popupBinding.second.setOnClickListener(FolderMenuClickListener(popupMenu, homeFragment, folder, 1))
        // The fourth entry gets index 3 and the third gets index 2, so each index follows the
        // entry's position rather than the order of these calls.
        popupBinding.fourth.setOnClickListener(FolderMenuClickListener(popupMenu, homeFragment, folder, 3))
        popupBinding.third.setOnClickListener(FolderMenuClickListener(popupMenu, homeFragment, folder, 2))
    }
}
