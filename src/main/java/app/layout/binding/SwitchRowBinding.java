/*
 * Binds the notes settings screen. inflate reads the icon and two switches by id and passes them
 * with the root to a constructor whose first argument is the icon, not the root.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.minetec.unrealnotepad.R;

public final class SwitchRowBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SwitchMaterial toggleFirst;

  @NonNull
  public final SwitchMaterial toggleSecond;

  public SwitchRowBinding(@NonNull ImageView imageView, @NonNull ConstraintLayout constraintLayout,
      @NonNull SwitchMaterial view, @NonNull SwitchMaterial switchMaterial2) {
    this.root = constraintLayout;
    this.icon = imageView;
    this.toggleFirst = view;
    this.toggleSecond = switchMaterial2;
  }

  /** View binding of layout/settings_notes (NotesSettingsActivity). */
  @NonNull
  public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater) {
    View v = inflater.inflate(R.layout.settings_notes, null, false);
    // Argument order is icon, root, then the two switches. The root must be a ConstraintLayout or
    // the cast throws, and a missing id stores null.
    return new SwitchRowBinding(v.findViewById(R.id.icon), (ConstraintLayout) v,
        v.findViewById(R.id.toggleFirst), v.findViewById(R.id.toggleSecond));
  }
}
