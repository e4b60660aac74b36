/*
 * Caches the name, icon and emoji holder of one folder card, each found by id under the card. bind
 * casts the given view to MaterialCardView, so it must be the card itself and not a child or a
 * wrapper, or the cast throws ClassCastException.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;
import com.minetec.unrealnotepad.R;

/** A folder card of the grid layouts (R.layout.note_list_folder_card). */
public final class FolderCardBinding {
  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final ImageView folderIcon;

  @NonNull
  public final TextView iconHolder;

  private FolderCardBinding(MaterialCardView root) {
    this.root = root;
    this.folderName = root.findViewById(R.id.folderName);
    this.folderIcon = root.findViewById(R.id.folderIcon);
    this.iconHolder = root.findViewById(R.id.iconHolder);
  }

  @NonNull
  public static FolderCardBinding bind(@NonNull View view) {
    return new FolderCardBinding((MaterialCardView) view);
  }
}
