/*
 * Binds the appearance settings screen. inflate passes the root and twelve views looked up by id
 * into the final fields through the constructor. It then sets two more, fontsParent and
 * radioThirdCard, as plain mutable fields. Those two are filled only by inflate, so a binding
 * built with the constructor alone leaves them null.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.minetec.unrealnotepad.R;

public final class OptionsBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final RadioButton radioFirst;

  @NonNull
  public final MaterialCardView cardFirst;

  @NonNull
  public final MaterialCardView cardSecond;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final RadioButton radioSecond;

  @NonNull
  public final MaterialCardView cardThird;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView labelThird;

  @NonNull
  public final RadioButton radioThird;

  @NonNull
  public final MaterialCardView cardFourth;

  /**
   * Same-typed arguments go to fields by position only. radioButton, radioButton2 and radioButton3
   * become radioFirst, radioSecond and radioThird, and the four MaterialCardView arguments become
   * cardFirst through cardFourth.
   */
  public OptionsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView view,
      @NonNull RadioButton radioButton, @NonNull MaterialCardView materialCardView,
      @NonNull MaterialCardView materialCardView2, @NonNull ImageView view2,
      @NonNull TextView view3, @NonNull RadioButton radioButton2,
      @NonNull MaterialCardView materialCardView3, @NonNull RadioGroup radioGroup,
      @NonNull TextView view4, @NonNull RadioButton radioButton3,
      @NonNull MaterialCardView materialCardView4) {
    this.root = rootView;
    this.title = view;
    this.radioFirst = radioButton;
    this.cardFirst = materialCardView;
    this.cardSecond = materialCardView2;
    this.icon = view2;
    this.label = view3;
    this.radioSecond = radioButton2;
    this.cardThird = materialCardView3;
    this.radioGroup = radioGroup;
    this.labelThird = view4;
    this.radioThird = radioButton3;
    this.cardFourth = materialCardView4;
  }

  /** The fonts row and the card of the third radio button (layout/settings_appearance only). */
  public View fontsParent;

  /**
   * This is separate from cardThird: it is looked up by its own id and can be a different view.
   */
  public MaterialCardView radioThirdCard;

  /** View binding of layout/settings_appearance (AppearanceActivity). */
  @NonNull
  public static OptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout attributes are not applied, and the root must
    // be a ConstraintLayout.
    View v = inflater.inflate(R.layout.settings_appearance, null, false);
    OptionsBinding b = new OptionsBinding((ConstraintLayout) v, v.findViewById(R.id.title),
        v.findViewById(R.id.radioFirst), v.findViewById(R.id.cardFirst), v.findViewById(R.id.cardSecond),
        v.findViewById(R.id.icon), v.findViewById(R.id.label), v.findViewById(R.id.radioSecond),
        v.findViewById(R.id.cardThird), v.findViewById(R.id.radioGroup), v.findViewById(R.id.labelThird),
        v.findViewById(R.id.radioThird), v.findViewById(R.id.cardFourth));
    // Set after construction because the constructor has no slots for these two; a missing id
    // leaves the field null.
    b.fontsParent = v.findViewById(R.id.fontsParent);
    b.radioThirdCard = v.findViewById(R.id.radioThirdCard);
    return b;
  }
}
