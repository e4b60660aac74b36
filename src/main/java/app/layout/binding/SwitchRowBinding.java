package app.layout.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds a row with an icon and two switches.
 */
public final class SwitchRowBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SwitchMaterial toggleFirst;

  @NonNull
  public final SwitchMaterial toggleSecond;

  /**
   * The image view comes first and the root layout second, unlike the other bindings.
   */
  public SwitchRowBinding(@NonNull ImageView imageView, @NonNull ConstraintLayout constraintLayout,
      @NonNull SwitchMaterial view, @NonNull SwitchMaterial switchMaterial2) {
    this.root = constraintLayout;
    this.icon = imageView;
    this.toggleFirst = view;
    this.toggleSecond = switchMaterial2;
  }
}
