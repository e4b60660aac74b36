/*
 * Keeps a ViewPager2 in step with a TabLayout: selecting a tab moves the pager to the tab's
 * position. The type decides which binding the target holds, and so which pager turns.
 */
package com.minetec.unrealnotepad.fragment.createNote;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.layout.binding.PagerLayoutBinding;
import databinding.CreateNoteAddBlocksBinding;

public final class ViewPagerTabListener implements TabLayout.OnTabSelectedListener {
    public final int type;
    public final Object target;

    public ViewPagerTabListener(Object object, int n2) {
        this.type = n2;
        this.target = object;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Type 0 expects a PagerLayoutBinding. Other types expect the add-blocks panel's binding.
        switch (this.type) {
            // A null tab moves the pager to position 0.
            case 0:
                ((PagerLayoutBinding)this.target).pager.setCurrentItem((int)(tab != null ? tab.getPosition() : 0));
                break;
            default:
                ((ViewPager2)((CreateNoteAddBlocksBinding)this.target).blockPager).setCurrentItem((int)(tab != null ? tab.getPosition() : 0));
                break;
        }
    }

    /**
     * Unselecting or reselecting a tab leaves the pager where it is.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}
}
