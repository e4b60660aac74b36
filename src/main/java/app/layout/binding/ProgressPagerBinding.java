package app.layout.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.f_2;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds all ten views of a layout with a progress bar, a pager and tabs. Every argument is stored
 * under the field of the same name, so argument order must match the field meanings.
 */
public final class ProgressPagerBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final f_2 image;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView label;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout footer;

  public ProgressPagerBinding(@NonNull ConstraintLayout rootView, @NonNull f_2 image,
      @NonNull LinearLayout container, @NonNull TextView label, @NonNull ProgressBar progress,
      @NonNull ConstraintLayout panel, @NonNull ViewPager2 pager, @NonNull TabLayout tabs,
      @NonNull View divider, @NonNull LinearLayout footer) {
    this.root = rootView;
    this.image = image;
    this.container = container;
    this.label = label;
    this.progress = progress;
    this.panel = panel;
    this.pager = pager;
    this.tabs = tabs;
    this.divider = divider;
    this.footer = footer;
  }
}
