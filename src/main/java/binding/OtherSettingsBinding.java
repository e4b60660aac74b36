/*
 * Inflates the other-settings screen, then finds its close button and two switches by id once and
 * keeps them in final fields. inflate is the only way to get an instance, because the constructor
 * is private.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.minetec.unrealnotepad.R;

/** View binding of layout/settings_other (OtherSettingsActivity). */
public final class OtherSettingsBinding {
  @NonNull public final ConstraintLayout root;
  @NonNull public final ImageView closeButton;
  @NonNull public final SwitchMaterial showCalendarSwitch;
  @NonNull public final SwitchMaterial launchInFoldersSwitch;

  private OtherSettingsBinding(@NonNull View view) {
    // The layout's root must be a ConstraintLayout; any other root type makes this cast throw
    // ClassCastException.
    this.root = (ConstraintLayout) view;
    this.closeButton = view.findViewById(R.id.closeButton);
    this.showCalendarSwitch = view.findViewById(R.id.showCalendarSwitch);
    this.launchInFoldersSwitch = view.findViewById(R.id.launchInFoldersSwitch);
  }

  @NonNull
  public static OtherSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent and not attached, so the caller adds root to the
    // screen itself.
    return new OtherSettingsBinding(inflater.inflate(R.layout.settings_other, null, false));
  }
}
