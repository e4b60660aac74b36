/*
 * Binds the emoji page of the folder icon picker from an already inflated view. bind finds nine
 * children by id, and the constructor stores them with the root exactly as passed. The field names
 * differ from the layout ids, so the lookup below is where the two are matched.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.minetec.unrealnotepad.R;

public final class ProgressPagerBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView image;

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

  /**
   * Every argument is stored once under its own field, in the order given.
   */
  public ProgressPagerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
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

  /** The views of layout progress_pager (the folder icon picker's emoji page). */
  @NonNull
  public static ProgressPagerBinding bind(@NonNull View view) {
    // Ids map to fields as follows: downloadEmojiImage to image, downloadEmojiParent to container,
    // progressParent to panel, emojiPager to pager, emojiTabs to tabs, pagerSeparator to divider
    // and downloadView to footer. label and progress keep their ids. The root must be a
    // ConstraintLayout.
    return new ProgressPagerBinding((ConstraintLayout) view, view.findViewById(R.id.downloadEmojiImage),
        view.findViewById(R.id.downloadEmojiParent), view.findViewById(R.id.label), view.findViewById(R.id.progress),
        view.findViewById(R.id.progressParent), view.findViewById(R.id.emojiPager), view.findViewById(R.id.emojiTabs),
        view.findViewById(R.id.pagerSeparator), view.findViewById(R.id.downloadView));
  }
}
