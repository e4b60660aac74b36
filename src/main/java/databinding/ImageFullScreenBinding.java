/*
 * Inflates the full-screen image layout and keeps its photo view and two buttons, each found once
 * by id; inflate casts the root to FrameLayout first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/** OpenImageFullScreenActivity's screen (layout image_full_screen). */
public final class ImageFullScreenBinding {
  @NonNull public final FrameLayout root;
  @NonNull public final ViewGroup container;
  @NonNull public final ImageView photoView, imgBack, imgShare;

  private ImageFullScreenBinding(@NonNull FrameLayout root) {
    this.root = root;
    // container is the same FrameLayout as root, typed as ViewGroup; a child added through it is
    // added to root.
    this.container = root;
    this.photoView = root.findViewById(R.id.photoView);
    this.imgBack = root.findViewById(R.id.imgBack);
    this.imgShare = root.findViewById(R.id.imgShare);
  }

  @NonNull
  public static ImageFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return new ImageFullScreenBinding((FrameLayout) inflater.inflate(R.layout.image_full_screen, null, false));
  }
}
