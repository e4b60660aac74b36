package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.minetec.unrealnotepad.R;
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor;

/**
 * A voice note block of the editor (layout voice_note_block), read under the slot names the editor uses
 * (the obfuscated holder r1_2): a drag handle, b play overlay, c title, d_2 selection mark, e_2 cursor editor,
 * f parent, g ExoPlayer's control view (its tag holds the recording's path).
 */
public final class VoiceNoteBinding {
  @NonNull public final ImageView a;
  @NonNull public final View b;
  @NonNull public final TextView c;
  @NonNull public final ImageView d_2;
  @NonNull public final UnRichEditor e_2;
  @NonNull public final ConstraintLayout f;
  @NonNull public final PlayerControlView g;

  private VoiceNoteBinding(@NonNull View root) {
    a = root.findViewById(R.id.voiceBlockDrag);
    b = root.findViewById(R.id.voiceBlockPlayClick);
    c = root.findViewById(R.id.voiceBlockTitle);
    d_2 = root.findViewById(R.id.voiceBlockSelected);
    e_2 = root.findViewById(R.id.voiceBlockEditor);
    f = (ConstraintLayout) root;
    g = root.findViewById(R.id.voiceBlockPlayer);
  }

  @NonNull public static VoiceNoteBinding a(@NonNull View view) { return new VoiceNoteBinding(view); }
}
