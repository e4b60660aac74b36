/*
 * Inflates one attached-file row and finds its icon and name text under it. The root is cast to
 * FrameLayout, so the layout's top element must be one, and every call returns a new row that is
 * not yet attached to anything.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/** An attached-file row of a note's body preview (R.layout.note_list_preview_file). */
public final class PreviewFileBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private PreviewFileBinding(FrameLayout root) {
    this.root = root;
    this.icon = root.findViewById(R.id.icon);
    this.text = root.findViewById(R.id.text);
  }

  /** Inflates the row with no parent; the caller adds it to the preview. */
  @NonNull
  public static PreviewFileBinding inflate(@NonNull LayoutInflater inflater) {
    return new PreviewFileBinding((FrameLayout) inflater.inflate(R.layout.note_list_preview_file, null, false));
  }
}
