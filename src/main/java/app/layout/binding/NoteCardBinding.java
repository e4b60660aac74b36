/*
 * Caches a note card's inner layout, title, preview text and picture, each found once by id. bind
 * casts the given view to MaterialCardView, so it must be the card itself, and the card is kept as
 * card rather than root. The lookups search the card's whole subtree, so the ids must not repeat
 * within it.
 */
package app.layout.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.minetec.unrealnotepad.R;

/**
 * A note card of the search results, the recent notes and the note picker
 * (R.layout.item_note_list_note_card): title, body preview and first picture.
 */
public final class NoteCardBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ConstraintLayout noteItem;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final ShapeableImageView noteImg;

  private NoteCardBinding(@NonNull View view) {
    this.card = (MaterialCardView) view;
    this.noteItem = view.findViewById(R.id.noteItem);
    this.title = view.findViewById(R.id.title);
    this.noteText = view.findViewById(R.id.noteText);
    this.noteImg = view.findViewById(R.id.noteImg);
  }

  @NonNull
  public static NoteCardBinding bind(@NonNull View view) {
    return new NoteCardBinding(view);
  }
}
