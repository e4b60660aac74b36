/*
 * Binds the choose-font screen. inflate looks up three views plus the root and wraps the confirm
 * button in an ImageRowBinding.Included. It then copies three stored references into the mutable
 * text, choose and describe fields.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.minetec.unrealnotepad.R;
import com.minetec.unrealnotepad.helpers.views.UnRecyclerView;

public final class PreviewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageRowBinding.Included glideRequests;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final UnRecyclerView list;

  @NonNull
  public final ImageView badge;

  public PreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageRowBinding.Included typedHolder,
      @NonNull ImageView view, @NonNull UnRecyclerView recyclerView, @NonNull ImageView view2) {
    this.root = rootView;
    this.glideRequests = typedHolder;
    this.icon = view;
    this.list = recyclerView;
    this.badge = view2;
  }

  /** The apply button (text.b), the back icon (choose) and the request-a-font row (describe). */
  public ImageRowBinding.Included text;

  public View choose;

  public View describe;

  /** View binding of layout/activity_choose_font (ChooseFontActivity). */
  @NonNull
  public static PreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent; the root must be a ConstraintLayout or the cast throws.
    View v = inflater.inflate(R.layout.activity_choose_font, null, false);
    PreviewBinding b = new PreviewBinding((ConstraintLayout) v, new ImageRowBinding.Included(v.findViewById(R.id.confirmButton)),
        v.findViewById(R.id.icon), v.findViewById(R.id.list), v.findViewById(R.id.badge));
    // These copies are set only by inflate, so a binding made with the constructor alone has them
    // null. Each holds the same object as its source field.
    b.text = b.glideRequests;
    b.choose = b.icon;
    b.describe = b.badge;
    return b;
  }
}
