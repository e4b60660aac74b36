package com.minetec.unrealnotepad.fragment.createNote;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.internal.o_2;

import app.layout.binding.PagerLayoutBinding;
import tabs.MenuAction;
import tabs.TabListener;

public final class ViewPagerTabListener implements TabListener {
    public final int type;
    public final Object target;

    public ViewPagerTabListener(Object object, int n2) {
        this.type = n2;
        this.target = object;
    }

    @Override
    public final void onTabSelected(MenuAction tab) {
        // Type 0 expects a PagerLayoutBinding. Other types expect a target whose field c holds a
        // ViewPager2.
        switch (this.type) {
            case 0:
                ((PagerLayoutBinding)this.target).pager.setCurrentItem((int)(tab != null ? tab.position : 0));
                break;
            default:
                ((ViewPager2)((o_2)this.target).c).setCurrentItem((int)(tab != null ? tab.position : 0));
                break;
        }
    }

}
