package app.layout.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.minetec.unrealnotepad.helpers.views.UnRecyclerView;

/**
 * Holds a coordinator layout with a list and an icon. All three arguments are stored unchanged.
 */
public final class CoordinatorListBinding {
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final UnRecyclerView list;

  @NonNull
  public final ImageView icon;

  public CoordinatorListBinding(@NonNull CoordinatorLayout coordinator,
      @NonNull UnRecyclerView list, @NonNull ImageView icon) {
    this.coordinator = coordinator;
    this.list = list;
    this.icon = icon;
  }
}
