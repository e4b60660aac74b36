package app.layout.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.f_2;
import com.minetec.unrealnotepad.helpers.views.UnRecyclerView;

/**
 * Holds a constraint layout root, an f_2 view, two image views and a list. It has the same shape
 * as PreviewBinding.
 */
public final class ImageRowBinding {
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
  public ImageRowBinding(@NonNull ConstraintLayout rootView, @NonNull f_2 typedHolder,
      @NonNull ImageView view, @NonNull UnRecyclerView recyclerView, @NonNull ImageView view2) {
    this.root = rootView;
    this.glideRequests = typedHolder;
    this.icon = view;
    this.list = recyclerView;
    this.badge = view2;
  }
}
