/*
 * Inflates the back-press sheet's layout without a parent and keeps its root and both buttons, so
 * the sheet wires their clicks through fields.
 */
package sheets;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/**
 * View binding of layout/back_press_sheet: the sheet that asks before the app closes on back.
 */
public final class BackPressSheetBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button dismissButton;

  private BackPressSheetBinding(@NonNull LinearLayout root) {
    this.root = root;
    this.actionButton = root.findViewById(R.id.actionButton);
    this.dismissButton = root.findViewById(R.id.dismissButton);
  }

  @NonNull
  public static BackPressSheetBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.back_press_sheet, null, false);
    // The cast requires the layout's root element to be a LinearLayout; any other root throws
    // ClassCastException here.
    return new BackPressSheetBinding((LinearLayout) root);
  }
}
