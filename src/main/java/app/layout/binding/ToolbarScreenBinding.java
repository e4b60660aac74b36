/*
 * Holds nine parts of a screen with a toolbar, a progress bar and a list: the root, a title, the
 * progress bar, an f_2 value, two images, the list, the toolbar and a panel. All are stored as the
 * caller passes them.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.f_2;
import com.minetec.unrealnotepad.helpers.views.UnRecyclerView;
import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarScreenBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final f_2 glideRequests;

  @NonNull
  public final ImageView image;

  @NonNull
  public final UnRecyclerView list;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ConstraintLayout panel;

  /**
   * The two ImageView arguments are matched by position: view2 becomes image and view3 becomes
   * imageSecond. Swapping them compiles but binds the wrong views.
   */
  public ToolbarScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView view,
      @NonNull ProgressBar progressBar, @NonNull f_2 typedHolder,
      @NonNull ImageView view2, @NonNull UnRecyclerView recyclerView, @NonNull ImageView view3,
      @NonNull MaterialToolbar materialToolbar, @NonNull ConstraintLayout constraintLayout) {
    this.root = rootView;
    this.title = view;
    this.progress = progressBar;
    this.glideRequests = typedHolder;
    this.image = view2;
    this.list = recyclerView;
    this.imageSecond = view3;
    this.toolbar = materialToolbar;
    this.panel = constraintLayout;
  }
}
