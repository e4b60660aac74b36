package app.layout.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holds two text views, stored in argument order.
 */
public final class TwoTextRowBinding {
  @NonNull
  public final TextView first;

  @NonNull
  public final TextView second;

  public TwoTextRowBinding(@NonNull TextView view, @NonNull TextView view2) {
    this.first = view;
    this.second = view2;
  }
}
