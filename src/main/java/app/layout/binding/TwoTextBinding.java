package app.layout.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holds two text views. The root frame passed in is not stored.
 */
public final class TwoTextBinding {
  @NonNull
  public final TextView first;

  @NonNull
  public final TextView second;

  public TwoTextBinding(@NonNull FrameLayout rootView, @NonNull TextView view,
      @NonNull TextView view2) {
    this.first = view;
    this.second = view2;
  }
}
