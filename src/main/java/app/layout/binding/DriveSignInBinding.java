/*
 * Inflates the sign-in screen without a parent and caches its three controls from the root. The
 * root is cast to LinearLayout, so the layout's top element must be one or inflate throws
 * ClassCastException.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/** DriveSignInActivity's screen (R.layout.activity_drive_sign_in): close, status message, sign-in button. */
public final class DriveSignInBinding {
  @NonNull public final LinearLayout root;
  @NonNull public final LinearLayout driveSignParent;
  @NonNull public final ImageButton imgbCancel;
  @NonNull public final TextView txtSignMsg;
  @NonNull public final Button btnSignin;

  /**
   * driveSignParent is the same LinearLayout as root, stored under a second name.
   */
  private DriveSignInBinding(@NonNull LinearLayout root) {
    this.root = root;
    driveSignParent = root;
    imgbCancel = root.findViewById(R.id.imgbCancel);
    txtSignMsg = root.findViewById(R.id.txtSignMsg);
    btnSignin = root.findViewById(R.id.btnSignin);
  }

  @NonNull
  public static DriveSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return new DriveSignInBinding((LinearLayout) inflater.inflate(R.layout.activity_drive_sign_in, null, false));
  }
}
