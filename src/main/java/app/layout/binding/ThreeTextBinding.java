/*
 * Inflates home's more-options popup and binds its frame root with three text rows found by id.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

public final class ThreeTextBinding {
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView first;

  @NonNull
  public final TextView second;

  @NonNull
  public final TextView third;

  /**
   * Rows are stored in argument order: first, second, third.
   */
  public ThreeTextBinding(@NonNull FrameLayout rootView, @NonNull TextView view,
      @NonNull TextView view2, @NonNull TextView view3) {
    this.frame = rootView;
    this.first = view;
    this.second = view2;
    this.third = view3;
  }

  /** Home's more-options popup (R.layout.home_more_popup): settings, new folder, more options. */
  @NonNull
  public static ThreeTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the popup root's XML layout attributes are not applied. The root
    // must be a FrameLayout, and a missing row id stores null.
    FrameLayout root = (FrameLayout) inflater.inflate(R.layout.home_more_popup, null, false);
    return new ThreeTextBinding(root, root.findViewById(R.id.first), root.findViewById(R.id.second),
        root.findViewById(R.id.third));
  }
}
