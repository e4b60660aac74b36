/*
 * Collects the views of a passcode keypad sheet that is already inflated: the entry field, the
 * four dots, the digit keys and the action labels. bind wraps a view the caller has inflated. The
 * private constructor finds each child once, so key handlers read fields instead of searching the
 * tree.
 */
package app.layout.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/** View binding of layout/ask_passcode, the passcode keypad sheet (PassCodeFragment). */
public final class AskPasscodeBinding {
  @NonNull public final View root;
  @NonNull public final View passcodeDots;
  @NonNull public final EditText passcodeEditText;
  @NonNull public final TextView enterPasscode;
  @NonNull public final TextView messageText;
  @NonNull public final TextView one;
  @NonNull public final TextView two;
  @NonNull public final TextView three;
  @NonNull public final TextView four;
  @NonNull public final TextView five;
  @NonNull public final TextView six;
  @NonNull public final TextView seven;
  @NonNull public final TextView eight;
  @NonNull public final TextView nine;
  @NonNull public final TextView zero;
  @NonNull public final TextView backspace;
  @NonNull public final TextView cancel;
  @NonNull public final TextView forgotPasscode;
  /**
   * The four dot images are looked up one by one by id, not walked as children of passcodeDots.
   */
  @NonNull public final ImageView passcodeDot1;
  @NonNull public final ImageView passcodeDot2;
  @NonNull public final ImageView passcodeDot3;
  @NonNull public final ImageView passcodeDot4;

  /**
   * Every field is looked up inside v, so v must be the sheet's root, or an ancestor, holding all
   * these ids.
   */
  private AskPasscodeBinding(@NonNull View v) {
    root = v;
    passcodeDots = v.findViewById(R.id.passcodeDots);
    passcodeEditText = v.findViewById(R.id.passcodeEditText);
    enterPasscode = v.findViewById(R.id.enterPasscode);
    // The field name and the id differ: messageText holds the view whose id is passcodeMessage.
    messageText = v.findViewById(R.id.passcodeMessage);
    one = v.findViewById(R.id.one);
    two = v.findViewById(R.id.two);
    three = v.findViewById(R.id.three);
    four = v.findViewById(R.id.four);
    five = v.findViewById(R.id.five);
    six = v.findViewById(R.id.six);
    seven = v.findViewById(R.id.seven);
    eight = v.findViewById(R.id.eight);
    nine = v.findViewById(R.id.nine);
    zero = v.findViewById(R.id.zero);
    backspace = v.findViewById(R.id.backspace);
    cancel = v.findViewById(R.id.cancel);
    forgotPasscode = v.findViewById(R.id.forgotPasscode);
    passcodeDot1 = v.findViewById(R.id.passcodeDot1);
    passcodeDot2 = v.findViewById(R.id.passcodeDot2);
    passcodeDot3 = v.findViewById(R.id.passcodeDot3);
    passcodeDot4 = v.findViewById(R.id.passcodeDot4);
  }

  @NonNull
  public static AskPasscodeBinding bind(@NonNull View view) {
    // Nothing is inflated here; the view is wrapped as it is given.
    return new AskPasscodeBinding(view);
  }
}
