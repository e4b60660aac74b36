/*
 * Inflates the preview's image row and finds its single ShapeableImageView by id. The root is cast
 * to LinearLayout, and the row comes back unattached, so it gets LayoutParams only when the caller
 * adds it to the preview.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;
import com.minetec.unrealnotepad.R;

/** The image row of a note's body preview (R.layout.note_list_preview_image). */
public final class PreviewImageBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ShapeableImageView image;

  private PreviewImageBinding(LinearLayout root) {
    this.root = root;
    this.image = root.findViewById(R.id.image);
  }

  /** Inflates the row with no parent; the caller adds it to the preview. */
  @NonNull
  public static PreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return new PreviewImageBinding((LinearLayout) inflater.inflate(R.layout.note_list_preview_image, null, false));
  }
}
