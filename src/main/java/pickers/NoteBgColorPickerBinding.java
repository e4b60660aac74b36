/*
 * Inflates the gradient page's layout and resolves every child once into final fields for the
 * sheet that drives the two colour stops. Each of the three ENColorPicker bars is reachable under
 * two field names that hold the same view object, so a listener set through one name is the same
 * as one set through the other.
 */
package pickers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;
import com.minetec.unrealnotepad.R;
import com.minetec.unrealnotepad.helpers.views.colorPicker.ENColorPicker;

/**
 * The gradient page of the note background sheet (layout note_bg_color_picker): the two stops' cards,
 * icons and hex fields, and the hue (first), saturation (second) and lightness (third) bars.
 */
public final class NoteBgColorPickerBinding {
  @NonNull public final View root;
  @NonNull public final MaterialCardView firstColorCard, secondColorCard;
  @NonNull public final ImageView firstColorIcon, secondColorIcon;
  @NonNull public final EditText firstHexCode, secondHexCode;
  @NonNull public final ENColorPicker firstColorPicker, secondColorPicker, thirdColorPicker;
  @NonNull public final ENColorPicker saturationBrightnessPicker, huePicker, alphaPicker;

  private NoteBgColorPickerBinding(@NonNull View view) {
    root = view;
    firstColorCard = view.findViewById(R.id.firstColorCard);
    secondColorCard = view.findViewById(R.id.secondColorCard);
    firstColorIcon = view.findViewById(R.id.firstColorIcon);
    secondColorIcon = view.findViewById(R.id.secondColorIcon);
    firstHexCode = view.findViewById(R.id.firstHexCode);
    secondHexCode = view.findViewById(R.id.secondHexCode);
    // The chained assignment stores one findViewById result in both fields.
    firstColorPicker = saturationBrightnessPicker = view.findViewById(R.id.firstColorPicker);
    secondColorPicker = huePicker = view.findViewById(R.id.secondColorPicker);
    thirdColorPicker = alphaPicker = view.findViewById(R.id.thirdColorPicker);
  }

  @NonNull
  public static NoteBgColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
    // When attach is true, LayoutInflater.inflate returns parent rather than the inflated layout.
    // root is then the parent, and every lookup searches all of its children.
    return new NoteBgColorPickerBinding(inflater.inflate(R.layout.note_bg_color_picker, parent, attach));
  }
}
