package app.layout.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the frame, two text views and the tab layout. The first three text views passed in are not
 * kept. It is FolderFragment's options sheet (R.layout.folder_show_menu): help, theme and settings
 * rows, the two sort rows and the layout tabs; its readers call the frame root and the two sort rows
 * sortById and sortByName.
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

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView sortById;

  @NonNull
  public final TextView sortByName;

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
    this.root = rootView;
    this.sortById = view4;
    this.sortByName = view5;
  }
}
