/*
 * Caches the picture and title of one fixed tile, each found by id under the tile. bind takes the
 * view without a cast, so one class serves both the small and the big tile layout as long as each
 * keeps these two ids.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/**
 * A fixed tile of the Folders tab (unsorted, starred, locked, ...): R.layout.icon_set_item, and
 * R.layout.icon_set_item_big in the list layout.
 */
public final class IconTileBinding {
  @NonNull
  public final View card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private IconTileBinding(@NonNull View card) {
    this.card = card;
    this.image = card.findViewById(R.id.iconTileImage);
    this.title = card.findViewById(R.id.iconTileTitle);
  }

  @NonNull
  public static IconTileBinding bind(@NonNull View view) {
    return new IconTileBinding(view);
  }
}
