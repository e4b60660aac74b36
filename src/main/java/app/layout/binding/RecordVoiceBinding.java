/*
 * Holds the recording sheet's views, which are handed in already found, and exposes the recorder,
 * the action button and the title field under two field names each. The constructor only stores
 * its arguments and does no lookups, so the caller must find every view first.
 */
package app.layout.binding;

import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.visualizer.amplitude.AudioRecordView;

/** VoiceNoteDialog's sheet (layout record_voice); the views are read under two names each. */
public final class RecordVoiceBinding {
  @NonNull public final FrameLayout root;
  @NonNull public final AudioRecordView recordView, bar;
  @NonNull public final ImageView actionButton, recordButton;
  @NonNull public final ConstraintLayout layout;
  @NonNull public final Chronometer chronometer;
  @NonNull public final EditText voiceNoteTitle, titleInput;

  public RecordVoiceBinding(@NonNull FrameLayout root, @NonNull AudioRecordView recordView,
      @NonNull ImageView actionButton, @NonNull ConstraintLayout layout, @NonNull Chronometer chronometer,
      @NonNull EditText voiceNoteTitle) {
    this.root = root;
    // Each chained assignment stores one object in both fields, so recordView and bar are always
    // the same view, and a change made through one name shows under the other.
    this.recordView = this.bar = recordView;
    this.actionButton = this.recordButton = actionButton;
    this.layout = layout;
    this.chronometer = chronometer;
    this.voiceNoteTitle = this.titleInput = voiceNoteTitle;
  }
}
