/*
 * Wraps a single MaterialCardView row whose text comes from its own layout, so the binding holds
 * no child views.
 */
package app.layout.binding;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

/** A card row whose layout carries its own text (the Home and Work rows of the move-to list). */
public final class CardRowBinding {
  @NonNull
  public final MaterialCardView card;

  public CardRowBinding(@NonNull MaterialCardView card) {
    this.card = card;
  }
}
