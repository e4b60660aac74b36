package com.minetec.unrealnotepad.fragment;

import android.widget.PopupWindow;

import com.minetec.unrealnotepad.viewModel.AllNotesViewModel;

import listener.FolderCallbacks;
import picker.BlockPickerCallbacks;

public final class FolderDropDownListener implements BlockPickerCallbacks, FolderCallbacks {
    public final Object popup;
    public final Object host;

    public FolderDropDownListener(Object popup, Object host) {
        this.popup = popup;
        this.host = host;
    }

    /**
     * Expects popup to be a PopupWindow and host to be a HomeFragment.
     */
    @Override
    public void passFolderFromDropDown(int folderId) {
        ((PopupWindow)this.popup).dismiss();
        HomeFragment homeFragment = (HomeFragment)this.host;
        AllNotesViewModel allNotesViewModel = homeFragment.getAllNotesViewModel();
        // The loading flag is set before selectFolder and getFolderInfo run, so both see it
        // raised.
        allNotesViewModel.loadingFlag = true;
        allNotesViewModel.selectFolder(folderId, true);
        allNotesViewModel.getFolderInfo(folderId, new HomeFragment$showFolderDropDown$1$lis$1$passFolderFromDropDown$1$1(homeFragment));
        // Scroll only when at least one page has already loaded. A first load is already at the
        // top.
        if (allNotesViewModel.loadedPage > 0) {
            homeFragment.scrollToTop();
        }
    }

}
