/*
 * Caches the picture, emoji and title of one folder card of the Folders tab. bind casts the view
 * to MaterialCardView, so the card itself must be passed in, and the constructor then finds its
 * three children by their folderTile ids. The emoji is stored as icon and the picture as image,
 * names that differ from the ids.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;
import com.minetec.unrealnotepad.R;

/** A folder card of the Folders tab's grid and staggered layouts (R.layout.folder_card). */
public final class FolderTileBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView image;

  /** The folder's emoji, shown in place of the image. */
  @NonNull
  public final TextView icon;

  @NonNull
  public final TextView title;

  private FolderTileBinding(@NonNull MaterialCardView card) {
    this.card = card;
    this.image = card.findViewById(R.id.folderTileImage);
    this.icon = card.findViewById(R.id.folderTileEmoji);
    this.title = card.findViewById(R.id.folderTileTitle);
  }

  @NonNull
  public static FolderTileBinding bind(@NonNull View view) {
    return new FolderTileBinding((MaterialCardView) view);
  }
}
