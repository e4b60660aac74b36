/*
 * Finds the views of a one-line note card once: the title, the favourite and pin marks, the
 * preview text, the image and the inner layout. bind casts the item view to MaterialCardView, and
 * the private constructor searches inside it.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.minetec.unrealnotepad.R;

/**
 * A one-line note card (R.layout.note_list_compact): title, a one-line preview and the first
 * image. root and noteItemParent are the same card.
 */
public final class CompactNoteBinding {
  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final TextView noteTitle;

  @NonNull
  public final ImageView isFavourite;

  @NonNull
  public final ImageView isPinned;

  @NonNull
  public final TextView notePreview;

  @NonNull
  public final ShapeableImageView noteImg;

  @NonNull
  public final ConstraintLayout noteItem;

  @NonNull
  public final MaterialCardView noteItemParent;

  private CompactNoteBinding(MaterialCardView root) {
    this.root = root;
    this.noteTitle = root.findViewById(R.id.noteTitle);
    this.isFavourite = root.findViewById(R.id.isFavourite);
    this.isPinned = root.findViewById(R.id.isPinned);
    this.notePreview = root.findViewById(R.id.notePreview);
    this.noteImg = root.findViewById(R.id.noteImg);
    this.noteItem = root.findViewById(R.id.noteItem);
    // noteItemParent is assigned root instead of being looked up, so the two fields can never
    // refer to different views.
    this.noteItemParent = root;
  }

  @NonNull
  public static CompactNoteBinding bind(@NonNull View view) {
    // The cast fails unless the item view itself is a MaterialCardView.
    return new CompactNoteBinding((MaterialCardView) view);
  }
}
