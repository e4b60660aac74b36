package com.minetec.unrealnotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/** View binding of layout/trash_note_image_view. */
public final class TrashNoteImageViewBinding {
  @NonNull public final View root;
  @NonNull public final ImageView imgHolder;
  @NonNull public final ImageView playVideo;

  private TrashNoteImageViewBinding(@NonNull View view) {
    this.root = view;
    this.imgHolder = view.findViewById(R.id.imgHolder);
    this.playVideo = view.findViewById(R.id.playVideo);
  }

  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static TrashNoteImageViewBinding bind(@NonNull View view) {
    return new TrashNoteImageViewBinding(view);
  }
}
