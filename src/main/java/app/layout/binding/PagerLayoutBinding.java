/*
 * Binds the add-blocks sheet. bind finds the pager and the tab layout inside the FrameLayout root
 * and passes them to a constructor. Both constructors store the same three fields and differ only
 * in argument order.
 */
package app.layout.binding;

import android.widget.FrameLayout;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.minetec.unrealnotepad.R;

/**
 * Keeps the frame, pager and tab layout.
 */
public final class PagerLayoutBinding {
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  public PagerLayoutBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 view2,
      @NonNull TabLayout view) {
    this.frame = rootView;
    this.pager = view2;
    this.tabLayout = view;
  }

  public PagerLayoutBinding(@NonNull FrameLayout rootView, @NonNull TabLayout view,
      @NonNull ViewPager2 view2) {
    this.frame = rootView;
    this.pager = view2;
    this.tabLayout = view;
  }

  @NonNull
  public FrameLayout getRoot() {
    return frame;
  }

  /** The add-blocks sheet's layout (full_picker_fragment): a FrameLayout root with the tabs and the pager. */
  @NonNull
  public static PagerLayoutBinding bind(@NonNull View view) {
    // The casts are needed to choose a constructor: with the generic findViewById results, both
    // overloads would match and the call would be ambiguous. The root must be a FrameLayout.
    return new PagerLayoutBinding((FrameLayout) view, (ViewPager2) view.findViewById(R.id.pager),
        (TabLayout) view.findViewById(R.id.tabLayout));
  }
}
