/*
 * Inflates the archive popup with no parent and binds its frame root with its two text rows, found
 * by id.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/**
 * Holds two text views and their root frame (R.layout.all_notes_popup_archive).
 */
public final class TwoTextBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView first;

  @NonNull
  public final TextView second;

  public TwoTextBinding(@NonNull FrameLayout rootView, @NonNull TextView view,
      @NonNull TextView view2) {
    this.root = rootView;
    this.first = view;
    this.second = view2;
  }

  @NonNull
  public static TwoTextBinding inflate(@NonNull LayoutInflater inflater) {
    // The root must be a FrameLayout or the cast throws. An id absent from the layout leaves first
    // or second null.
    FrameLayout root = (FrameLayout) inflater.inflate(R.layout.all_notes_popup_archive, null, false);
    return new TwoTextBinding(root, root.findViewById(R.id.first), root.findViewById(R.id.second));
  }
}
