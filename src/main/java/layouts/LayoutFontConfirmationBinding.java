/*
 * Inflates confirm_sheet, the same layout ConfirmSheetBinding uses, and finds its four child views
 * once. Only root is marked @NonNull.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/** View binding of layout/confirm_sheet as the font-request sheet: title, des, btnPositive, btnNegative. */
public final class LayoutFontConfirmationBinding {
  @NonNull
  public final View root;
  public final TextView title, des;
  public final Button btnPositive, btnNegative;

  private LayoutFontConfirmationBinding(@NonNull View v) {
    root = v;
    title = v.findViewById(R.id.title);
    // Field names differ from the ids: des is R.id.message, btnPositive is confirmButton and
    // btnNegative is cancelButton.
    des = v.findViewById(R.id.message);
    btnPositive = v.findViewById(R.id.confirmButton);
    btnNegative = v.findViewById(R.id.cancelButton);
  }

  @NonNull
  public static LayoutFontConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return new LayoutFontConfirmationBinding(inflater.inflate(R.layout.confirm_sheet, null, false));
  }
}
