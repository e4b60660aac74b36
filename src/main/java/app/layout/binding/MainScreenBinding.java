/*
 * Holds the eleven parts of a screen with a toolbar, a swipe-to-refresh list and a header panel.
 * Each is passed in by the caller and stored unchanged; nothing here inflates a layout or looks up
 * ids.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.f_2;
import com.minetec.unrealnotepad.helpers.views.UnRecyclerView;
import com.google.android.material.appbar.MaterialToolbar;

public final class MainScreenBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final f_2 glideRequests;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final UnRecyclerView list;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ConstraintLayout panel;

  /**
   * Same-typed arguments are told apart only by position. view, view2 and view3 become icon,
   * iconSecond and iconThird; view4 and view5 become title and subtitle; the two ConstraintLayouts
   * become root and panel. Reordering them at a call site compiles but binds the wrong views.
   */
  public MainScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull f_2 typedHolder, @NonNull ImageView view, @NonNull ImageView view2,
      @NonNull ImageView view3, @NonNull TextView view4, @NonNull TextView view5,
      @NonNull UnRecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull MaterialToolbar materialToolbar, @NonNull ConstraintLayout constraintLayout) {
    this.root = rootView;
    this.glideRequests = typedHolder;
    this.icon = view;
    this.iconSecond = view2;
    this.iconThird = view3;
    this.title = view4;
    this.subtitle = view5;
    this.list = recyclerView;
    this.refresh = swipeRefreshLayout;
    this.toolbar = materialToolbar;
    this.panel = constraintLayout;
  }
}
