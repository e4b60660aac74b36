/*
 * Caches one folder row's name, note count, icon and emoji holder, each found by id under the
 * row's root. bind takes any View and does no cast, so the row may use any container, but each id
 * must be present or findViewById leaves that field null.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/** A folder row of the list layout (R.layout.note_list_folder_row). */
public final class FolderItemBinding {
  @NonNull
  public final View root;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final TextView noOfNotes;

  @NonNull
  public final ImageView folderIcon;

  @NonNull
  public final TextView iconHolder;

  private FolderItemBinding(View root) {
    this.root = root;
    this.folderName = root.findViewById(R.id.folderName);
    this.noOfNotes = root.findViewById(R.id.noOfNotes);
    this.folderIcon = root.findViewById(R.id.folderIcon);
    this.iconHolder = root.findViewById(R.id.iconHolder);
  }

  @NonNull
  public static FolderItemBinding bind(@NonNull View view) {
    return new FolderItemBinding(view);
  }
}
