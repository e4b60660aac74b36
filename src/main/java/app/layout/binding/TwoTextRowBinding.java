/*
 * Inflates the share branding row. Its one label fills first, second and label, and root keeps the
 * inflated view.
 */
package app.layout.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import com.minetec.unrealnotepad.R;

public final class TwoTextRowBinding {
  @NonNull
  public final TextView first;

  @NonNull
  public final TextView second;

  public TwoTextRowBinding(@NonNull TextView view, @NonNull TextView view2) {
    this.first = view;
    this.second = view2;
  }

  // The share-as-image branding row (layout share_note_branding): its root and its one label.
  public View root;
  public TextView label;

  @NonNull
  public static TwoTextRowBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.share_note_branding, null, false);
    // Both constructor slots get the same label lookup, so first and second hold one view. root
    // and label are set only by inflate and stay null when the constructor is used alone.
    TwoTextRowBinding binding = new TwoTextRowBinding(root.findViewById(R.id.label), root.findViewById(R.id.label));
    binding.root = root;
    binding.label = binding.first;
    return binding;
  }
}
