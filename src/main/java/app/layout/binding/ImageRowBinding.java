package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.minetec.unrealnotepad.R;
import com.minetec.unrealnotepad.helpers.views.UnRecyclerView;

/**
 * Holds a constraint layout root, an Included view, two image views and a list. It has the same shape
 * as PreviewBinding.
 */
public final class ImageRowBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Included glideRequests;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final UnRecyclerView list;

  @NonNull
  public final ImageView badge;

  /**
   * The first image view becomes icon and the second becomes badge.
   */
  public ImageRowBinding(@NonNull ConstraintLayout rootView, @NonNull Included typedHolder,
      @NonNull ImageView view, @NonNull UnRecyclerView recyclerView, @NonNull ImageView view2) {
    this.root = rootView;
    this.glideRequests = typedHolder;
    this.icon = view;
    this.list = recyclerView;
    this.badge = view2;
  }

  /** An included layout's binding: its one view is the button b. */
  public static final class Included {
    @NonNull
    public final TextView b;

    public Included(@NonNull TextView b) {
      this.b = b;
    }
  }

  /** View binding of layout/activity_app_language (AppLanguageActivity). */
  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater) {
    View v = inflater.inflate(R.layout.activity_app_language, null, false);
    ImageRowBinding b = new ImageRowBinding((ConstraintLayout) v, new Included(v.findViewById(R.id.confirmButton)),
        v.findViewById(R.id.icon), v.findViewById(R.id.list), v.findViewById(R.id.badge));
    return b;
  }
}
