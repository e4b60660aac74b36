/*
 * Inflates the account sheet's layout and keeps its four child views in final fields, each found
 * once by id under the root. inflate casts the root to LinearLayout before the constructor sees
 * it.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/** The Drive account sheet (R.layout.bottom_sheet_drive_details): photo, name, e-mail, sign-out button. */
public final class BottomSheetDriveDetailsBinding {
  @NonNull public final LinearLayout root;
  @NonNull public final ImageView imageView;
  @NonNull public final TextView name;
  @NonNull public final TextView emailId;
  @NonNull public final Button signOut;

  private BottomSheetDriveDetailsBinding(@NonNull LinearLayout root) {
    this.root = root;
    imageView = root.findViewById(R.id.imageView);
    name = root.findViewById(R.id.name);
    emailId = root.findViewById(R.id.emailId);
    signOut = root.findViewById(R.id.signOut);
  }

  @NonNull
  public static BottomSheetDriveDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast needs the layout's top element to be a LinearLayout or a subclass of it; any other
    // type throws ClassCastException here.
    return new BottomSheetDriveDetailsBinding((LinearLayout) inflater.inflate(R.layout.bottom_sheet_drive_details, null, false));
  }
}
