/*
 * Binds the Folders tab. inflate creates the view tree, and bind finds the list and the icon
 * inside the coordinator and hands all three to the constructor. The constructor stores the
 * coordinator a second time as root.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.minetec.unrealnotepad.R;
import com.minetec.unrealnotepad.helpers.views.UnRecyclerView;

/**
 * Holds a coordinator layout with a list and an icon. All three arguments are stored unchanged.
 * It is the Folders tab (R.layout.coordinator_list); the coordinator is also read as root.
 */
public final class CoordinatorListBinding {
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final UnRecyclerView list;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CoordinatorLayout root;

  public CoordinatorListBinding(@NonNull CoordinatorLayout coordinator,
      @NonNull UnRecyclerView list, @NonNull ImageView icon) {
    this.coordinator = coordinator;
    this.list = list;
    this.icon = icon;
    this.root = coordinator;
  }

  @NonNull
  public static CoordinatorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false always returns the layout's own root, so bind can cast it.
    // Attaching is then done by hand with addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.coordinator_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorListBinding bind(@NonNull View view) {
    // The view passed in must be the coordinator itself, not a parent of it. Any other root type
    // throws ClassCastException here.
    CoordinatorLayout coordinator = (CoordinatorLayout) view;
    return new CoordinatorListBinding(coordinator, coordinator.findViewById(R.id.folderList),
        coordinator.findViewById(R.id.folderMenu));
  }
}
