package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

/**
 * A folder row of the move-to list: the card (also the root), the icon, the name, the emoji text
 * and the divider under the row. All are stored in argument order.
 */
public final class PlayerCardBinding {
  /** The divider line under the row. */
  public static final class Divider {
    @NonNull
    public final View root;

    public Divider(@NonNull View root) {
      this.root = root;
    }
  }

  @NonNull
  public final MaterialCardView folderParent;

  @NonNull
  public final ImageView folderIcon;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final TextView iconHolder;

  @NonNull
  public final Divider divider;

  public PlayerCardBinding(@NonNull MaterialCardView card, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull MaterialCardView secondCard, @NonNull TextView subtitle,
      @NonNull Divider player) {
    this.folderParent = card;
    this.folderIcon = icon;
    this.folderName = title;
    this.root = secondCard;
    this.iconHolder = subtitle;
    this.divider = player;
  }
}
