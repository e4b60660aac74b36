package app.layout.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the frame, two text views and the tab layout. The first three text views passed in are not
 * kept.
 */
public final class TabsLayoutBinding {
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TabLayout tabs;

  /**
   * firstText takes the fourth text argument and secondText the fifth, not the first two.
   */
  public TabsLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView view,
      @NonNull TextView view2, @NonNull TextView view3, @NonNull TextView view4,
      @NonNull TextView view5, @NonNull TabLayout tabLayout) {
    this.frame = rootView;
    this.firstText = view4;
    this.secondText = view5;
    this.tabs = tabLayout;
  }
}
