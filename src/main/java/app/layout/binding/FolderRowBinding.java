/*
 * Caches the icon, emoji, title and count of one folder row of the Folders tab. bind takes the row
 * view as it is, with no cast, and each field comes from a single lookup of a folderRow id under
 * it. The short field names (icon, title, count) differ from the ids they are read from.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/** A folder row of the Folders tab's list layout (R.layout.folder_item). */
public final class FolderRowBinding {
  @NonNull
  public final View root;

  @NonNull
  public final ImageView icon;

  /** The folder's emoji, shown in place of the icon. */
  @NonNull
  public final TextView iconHolder;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView count;

  private FolderRowBinding(@NonNull View root) {
    this.root = root;
    this.icon = root.findViewById(R.id.folderRowIcon);
    this.iconHolder = root.findViewById(R.id.folderRowEmoji);
    this.title = root.findViewById(R.id.folderRowTitle);
    this.count = root.findViewById(R.id.folderRowCount);
  }

  @NonNull
  public static FolderRowBinding bind(@NonNull View view) {
    return new FolderRowBinding(view);
  }
}
