package app.layout.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.s0;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds two cards, an icon, two text views and an s0 view. All are stored by name in argument
 * order.
 */
public final class PlayerCardBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialCardView secondCard;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final s0 player;

  public PlayerCardBinding(@NonNull MaterialCardView card, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull MaterialCardView secondCard, @NonNull TextView subtitle,
      @NonNull s0 player) {
    this.card = card;
    this.icon = icon;
    this.title = title;
    this.secondCard = secondCard;
    this.subtitle = subtitle;
    this.player = player;
  }
}
