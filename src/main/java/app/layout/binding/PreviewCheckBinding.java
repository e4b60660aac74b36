/*
 * Inflates one checklist row and finds its icon and text under the row's root. The root is cast to
 * ConstraintLayout. Each call builds a new row with its own views, so each checklist item in a
 * preview needs its own call.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.minetec.unrealnotepad.R;

/** A checklist row of a note's body preview (R.layout.note_list_preview_check). */
public final class PreviewCheckBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private PreviewCheckBinding(ConstraintLayout root) {
    this.root = root;
    this.icon = root.findViewById(R.id.icon);
    this.text = root.findViewById(R.id.text);
  }

  /** Inflates the row with no parent; the caller adds it to the preview. */
  @NonNull
  public static PreviewCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return new PreviewCheckBinding((ConstraintLayout) inflater.inflate(R.layout.note_list_preview_check, null, false));
  }
}
