/*
 * Inflates the settings screen and looks up each of its rows by id once, keeping them in final
 * fields for the activity to wire up. An instance can only be made through inflate, because the
 * constructor is private. inflate builds the view tree detached from any parent.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/** View binding of layout/activity_settings (SettingsActivity, the settings hub). */
public final class SettingsBinding {
  @NonNull
  public final View root;

  public final View back, lockNotes, drive, cloudsynctools, appearance, language, notesSettings, textSize, otherSettings,
      upgradePremium, rateApp, shareApp, giveFeedback, followUsOnInsta;

  private SettingsBinding(@NonNull View v) {
    root = v;
    back = v.findViewById(R.id.back);
    lockNotes = v.findViewById(R.id.lockNotes);
    drive = v.findViewById(R.id.drive);
    cloudsynctools = v.findViewById(R.id.cloudsynctools);
    appearance = v.findViewById(R.id.appearance);
    language = v.findViewById(R.id.language);
    notesSettings = v.findViewById(R.id.notesSettings);
    textSize = v.findViewById(R.id.textSize);
    otherSettings = v.findViewById(R.id.otherSettings);
    upgradePremium = v.findViewById(R.id.upgradePremium);
    rateApp = v.findViewById(R.id.rateApp);
    shareApp = v.findViewById(R.id.shareApp);
    giveFeedback = v.findViewById(R.id.giveFeedback);
    followUsOnInsta = v.findViewById(R.id.followUsOnInsta);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from its XML layout_ attributes; they are
    // set when the view is added, for example by setContentView.
    return new SettingsBinding(inflater.inflate(R.layout.activity_settings, null, false));
  }
}
