package app.layout.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.f_2;
import com.minetec.unrealnotepad.helpers.views.UnRecyclerView;

/**
 * Has the same fields and argument order as ImageRowBinding.
 */
public final class PreviewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final f_2 glideRequests;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final UnRecyclerView list;

  @NonNull
  public final ImageView badge;

  /**
   * The first image view becomes icon and the second becomes badge.
   */
  public PreviewBinding(@NonNull ConstraintLayout rootView, @NonNull f_2 typedHolder,
      @NonNull ImageView view, @NonNull UnRecyclerView recyclerView, @NonNull ImageView view2) {
    this.root = rootView;
    this.glideRequests = typedHolder;
    this.icon = view;
    this.list = recyclerView;
    this.badge = view2;
  }
}
