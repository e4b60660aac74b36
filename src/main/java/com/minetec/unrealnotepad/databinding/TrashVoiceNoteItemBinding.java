package com.minetec.unrealnotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.google.android.exoplayer2.ui.PlayerView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/** View binding of layout/trash_voice_note_item. */
public final class TrashVoiceNoteItemBinding {
  @NonNull public final View root;
  @NonNull public final TextView voiceNoteTitle;
  @NonNull public final PlayerView voiceNoteView;

  private TrashVoiceNoteItemBinding(@NonNull View view) {
    this.root = view;
    this.voiceNoteTitle = view.findViewById(R.id.voiceNoteTitle);
    this.voiceNoteView = view.findViewById(R.id.voiceNoteView);
  }

  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static TrashVoiceNoteItemBinding bind(@NonNull View view) {
    return new TrashVoiceNoteItemBinding(view);
  }
}
