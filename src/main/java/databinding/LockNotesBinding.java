/*
 * Inflates the passcode settings layout and resolves ten of its views once, keeping them in final
 * fields so the screen can show, hide and wire them without further searches. inflate passes the
 * unattached root as a plain View; the constructor does the cast to LinearLayout itself and then
 * looks each id up under that root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.minetec.unrealnotepad.R;

/** View binding of layout/lock_notes, the passcode settings screen (LockNotesActivity). */
public final class LockNotesBinding {
  @NonNull public final LinearLayout root;
  @NonNull public final ImageView backButton;
  @NonNull public final TextView setupPasscode;
  @NonNull public final TextView setupPasscodeSubtitle;
  @NonNull public final View fingerPrintParent;
  @NonNull public final SwitchCompat fingerprintSwitch;
  @NonNull public final TextView fingerprintSubtitle;
  @NonNull public final View unlockChangeParent;
  @NonNull public final TextView changePasscode;
  @NonNull public final TextView turnOffPasscode;

  private LockNotesBinding(@NonNull View v) {
    // If the layout's top element is not a LinearLayout, this cast throws ClassCastException
    // before any field is set.
    root = (LinearLayout) v;
    backButton = v.findViewById(R.id.backButton);
    setupPasscode = v.findViewById(R.id.setupPasscode);
    setupPasscodeSubtitle = v.findViewById(R.id.setupPasscodeSubtitle);
    fingerPrintParent = v.findViewById(R.id.fingerPrintParent);
    fingerprintSwitch = v.findViewById(R.id.fingerprintSwitch);
    fingerprintSubtitle = v.findViewById(R.id.fingerprintSubtitle);
    unlockChangeParent = v.findViewById(R.id.unlockChangeParent);
    changePasscode = v.findViewById(R.id.changePasscode);
    turnOffPasscode = v.findViewById(R.id.turnOffPasscode);
  }

  @NonNull
  public static LockNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return new LockNotesBinding(inflater.inflate(R.layout.lock_notes, null, false));
  }
}
