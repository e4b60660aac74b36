package app.layout.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * The views of one highlight colour (layout photo_template): b the colour image, c its frame (the root).
 */
public final class PhotoTemplateBinding {
  @NonNull
  public final ImageView b;

  @NonNull
  public final FrameLayout c;

  public PhotoTemplateBinding(@NonNull ImageView b, @NonNull FrameLayout c) {
    this.b = b;
    this.c = c;
  }
}
