package com.minetec.unrealnotepad.fragment

// Holding file (out of the build): the first line of HomeMoreOptionsSetup.invoke (the popup's
// settings entry). PopupClickListener comes from another version (its kind 0 needs
// FolderNotesViewModel.loadNote/selectedNotes and ShowSelectedNotesMoreOptionAction) and
// SettingsActivity is not in the build yet; the line goes back once both are.

        // The first entry uses a different listener type from the other two.
        popupBinding.first.setOnClickListener(PopupClickListener(popupWindow, homeFragment, popupBinding, 1))
