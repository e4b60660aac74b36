/*
 * Holds one ImageView supplied by the caller; nothing here inflates or looks it up.
 */
package app.layout.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class IconBinding {
  @NonNull
  public final ImageView image;

  public IconBinding(@NonNull ImageView image) {
    this.image = image;
  }
}
