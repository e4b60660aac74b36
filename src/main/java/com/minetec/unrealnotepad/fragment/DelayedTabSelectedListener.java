package com.minetec.unrealnotepad.fragment;

import androidx.fragment.app.Fragment;

import app.layout.binding.MoreOptionsBinding;
import app.layout.binding.TabsLayoutBinding;
import tabs.MenuAction;
import tabs.TabListener;

/**
 * The meaning of fragment and binding depends on type.
 */
public final class DelayedTabSelectedListener implements TabListener {
    public final Fragment fragment;
    public final int type;
    public final Object binding;

    public DelayedTabSelectedListener(int i2, Fragment fragment, Object binding) {
        this.type = i2;
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(MenuAction tab) {
        // Type 0 needs a TabsLayoutBinding and FolderFragment; any other type needs a
        // MoreOptionsBinding and HomeFragment. A mismatch throws ClassCastException.
        switch (this.type) {
            case 0:
                ((TabsLayoutBinding)this.binding).tabs.postDelayed(new MultiTaskRunnable(1, (FolderFragment)this.fragment, tab), 250L);
                break;
            default:
                ((MoreOptionsBinding)this.binding).optionsView.postDelayed(new MultiTaskRunnable(2, (HomeFragment)this.fragment, tab), 250L);
                break;
        }
    }

}
