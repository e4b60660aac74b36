package com.minetec.unrealnotepad.fragment;

import androidx.fragment.app.Fragment;

import app.layout.binding.MoreOptionsBinding;
import app.layout.binding.TabsLayoutBinding;
import com.google.android.material.tabs.TabLayout;

/**
 * The meaning of fragment and binding depends on type. Type 0 is the Folders tab's options sheet;
 * any other type is Home's, with a MoreOptionsBinding.
 */
public final class DelayedTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final Fragment fragment;
    public final int type;
    public final Object binding;

    public DelayedTabSelectedListener(int i2, Fragment fragment, Object binding) {
        this.type = i2;
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Type 0 needs a TabsLayoutBinding and FolderFragment; a mismatch throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                ((TabsLayoutBinding)this.binding).tabs.postDelayed(new MultiTaskRunnable(1, (FolderFragment)this.fragment, tab), 250L);
                break;
            default:
                ((MoreOptionsBinding)this.binding).root.postDelayed(new MultiTaskRunnable(2, (HomeFragment)this.fragment, tab), 250L);
                break;
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
