package app.layout.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Keeps the frame and pager. The tab layout passed to either constructor is not stored.
 */
public final class PagerLayoutBinding {
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ViewPager2 pager;

  public PagerLayoutBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 view2,
      @NonNull TabLayout view) {
    this.frame = rootView;
    this.pager = view2;
  }

  /**
   * Takes the same views as the other constructor with the tab and pager arguments swapped, so
   * callers can pass them in either order.
   */
  public PagerLayoutBinding(@NonNull FrameLayout rootView, @NonNull TabLayout view,
      @NonNull ViewPager2 view2) {
    this.frame = rootView;
    this.pager = view2;
  }
}
