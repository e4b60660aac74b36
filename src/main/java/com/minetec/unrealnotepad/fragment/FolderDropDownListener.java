/*
 * Handles a folder picked from Home's drop-down: it closes the popup, switches the
 * AllNotesViewModel to that folder and fetches the folder's details for HomeFragment.
 */
package com.minetec.unrealnotepad.fragment;

import android.widget.PopupWindow;

import com.minetec.unrealnotepad.viewModel.AllNotesViewModel;


public final class FolderDropDownListener {
    public final Object popup;
    public final Object host;

    public FolderDropDownListener(Object popup, Object host) {
        this.popup = popup;
        this.host = host;
    }

    /**
     * popup must be a PopupWindow and host a HomeFragment, or the casts below throw
     * ClassCastException.
     */
    public void passFolderFromDropDown(int folderId) {
        ((PopupWindow)this.popup).dismiss();
        HomeFragment homeFragment = (HomeFragment)this.host;
        AllNotesViewModel allNotesViewModel = homeFragment.getAllNotesViewModel();
        // The loading flag is set before setDropDownFolderId and getFolderInfo run, so both see it
        // raised.
        allNotesViewModel.setLoadingFlag(true);
        allNotesViewModel.setDropDownFolderId(folderId, true);
        allNotesViewModel.getFolderInfo(folderId, new FolderInfoCallback(homeFragment));
        if (allNotesViewModel.getLoadedPage() > 0) {
            homeFragment.scrollToTop();
        }
    }

}
