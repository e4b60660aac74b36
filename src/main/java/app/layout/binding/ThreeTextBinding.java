package app.layout.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holds a frame and three text views, stored in argument order.
 */
public final class ThreeTextBinding {
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView first;

  @NonNull
  public final TextView second;

  @NonNull
  public final TextView third;

  public ThreeTextBinding(@NonNull FrameLayout rootView, @NonNull TextView view,
      @NonNull TextView view2, @NonNull TextView view3) {
    this.frame = rootView;
    this.first = view;
    this.second = view2;
    this.third = view3;
  }
}
