/*
 * Pairs a heading card with the TextView that holds its subtitle; the caller passes both in
 * already found, so no lookup happens here.
 */
package app.layout.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

/** The heading card of the note lists (R.layout.note_list_header). */
public final class CardSubtitleBinding {
  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final TextView subtitle;

  public CardSubtitleBinding(@NonNull MaterialCardView root, @NonNull TextView subtitle) {
    this.root = root;
    this.subtitle = subtitle;
  }
}
