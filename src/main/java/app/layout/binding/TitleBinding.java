/*
 * Holds one TextView passed in by the caller; nothing here inflates or looks it up.
 */
package app.layout.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TitleBinding {
  @NonNull
  public final TextView text;

  public TitleBinding(@NonNull TextView text) {
    this.text = text;
  }
}
