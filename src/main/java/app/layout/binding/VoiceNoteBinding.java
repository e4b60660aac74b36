/*
 * Looks up the views of one voice note block by id, starting from the block's root, and keeps them
 * in final fields. bind is the only way to build an instance, and it wraps a view that is already
 * inflated without inflating anything itself. The root doubles as the parent field, so it must be
 * a ConstraintLayout.
 */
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
 * A voice note block of the editor (layout voice_note_block): the drag handle, the play overlay, the title, the
 * selection mark, the cursor editor, the block itself and ExoPlayer's control view (its tag holds the recording's
 * path).
 */
public final class VoiceNoteBinding {
  @NonNull public final ImageView drag;
  @NonNull public final View playClick;
  @NonNull public final TextView title;
  @NonNull public final ImageView selected;
  @NonNull public final UnRichEditor editor;
  @NonNull public final ConstraintLayout parent;
  @NonNull public final PlayerControlView playerView;

  private VoiceNoteBinding(@NonNull View root) {
    drag = root.findViewById(R.id.voiceBlockDrag);
    playClick = root.findViewById(R.id.voiceBlockPlayClick);
    title = root.findViewById(R.id.voiceBlockTitle);
    selected = root.findViewById(R.id.voiceBlockSelected);
    editor = root.findViewById(R.id.voiceBlockEditor);
    // The root is cast rather than looked up. Any other root type throws ClassCastException here,
    // after the finds above have already run.
    parent = (ConstraintLayout) root;
    playerView = root.findViewById(R.id.voiceBlockPlayer);
  }

  /**
   * The ids are searched below the given view, so it must be the block's own root; findViewById
   * returns null for an id it cannot find, whatever the annotations say.
   */
  @NonNull public static VoiceNoteBinding bind(@NonNull View view) { return new VoiceNoteBinding(view); }
}
