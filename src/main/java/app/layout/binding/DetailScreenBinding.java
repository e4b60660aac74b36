package app.layout.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.minetec.unrealnotepad.helpers.views.DragLinearLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Holds the seventeen views of a detail screen. Three constraint layouts are told apart only by
 * their argument position.
 */
public final class DetailScreenBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final DragLinearLayout dragList;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView subheader;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final ConstraintLayout leftPanel;

  @NonNull
  public final ConstraintLayout rightPanel;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final EditText input;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView caption;

  /**
   * The first constraint layout argument is the root, then come panel, leftPanel and rightPanel in
   * that order. No argument is named view2, so view3 goes to header.
   */
  public DetailScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView view,
      @NonNull DragLinearLayout dragLinearLayout, @NonNull CircularProgressIndicator indicator,
      @NonNull FrameLayout frameLayout, @NonNull ConstraintLayout constraintLayout,
      @NonNull ScrollView scrollView, @NonNull TextView view3, @NonNull TextView view4, @NonNull View divider,
      @NonNull ImageView view5, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ImageView view6, @NonNull EditText editText,
      @NonNull ImageView view7, @NonNull TextView view8) {
    this.root = rootView;
    this.title = view;
    this.dragList = dragLinearLayout;
    this.progress = indicator;
    this.frame = frameLayout;
    this.panel = constraintLayout;
    this.scroll = scrollView;
    this.header = view3;
    this.subheader = view4;
    this.divider = divider;
    this.thumb = view5;
    this.leftPanel = constraintLayout2;
    this.rightPanel = constraintLayout3;
    this.rightIcon = view6;
    this.input = editText;
    this.icon = view7;
    this.caption = view8;
  }
}
