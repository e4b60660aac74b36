/*
 * Inflates the confirmation sheet layout and finds its title, message and two buttons once;
 * LayoutFontConfirmationBinding reads the same layout and ids under other field names.
 */
package dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/** View binding of layout/confirm_sheet: a bottom sheet with a title, a message and two buttons. */
public final class ConfirmSheetBinding {
  @NonNull
  public final View root;
  public final TextView title, message;
  public final Button confirmButton, cancelButton;

  private ConfirmSheetBinding(@NonNull View v) {
    root = v;
    title = v.findViewById(R.id.title);
    message = v.findViewById(R.id.message);
    confirmButton = v.findViewById(R.id.confirmButton);
    cancelButton = v.findViewById(R.id.cancelButton);
  }

  @NonNull
  public static ConfirmSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return new ConfirmSheetBinding(inflater.inflate(R.layout.confirm_sheet, null, false));
  }
}
