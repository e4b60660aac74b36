/*
 * Inflates the folder options sheet and keeps its sort tabs and eight option rows, each found by
 * id once in the constructor. inflate casts the unattached root to LinearLayout before handing it
 * over, so the constructor receives a typed root.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.minetec.unrealnotepad.R;

/** FolderNotesActivity's options sheet (R.layout.sheet_folder_options): sort tabs, layouts, folder actions. */
public final class SheetFolderOptionsBinding {
  @NonNull public final LinearLayout root;
  @NonNull public final TabLayout sortTabs;
  /**
   * The three layout rows are separate TextViews, not one control, so choosing one does not by
   * itself change the look of the others.
   */
  @NonNull public final TextView gridLayout;
  @NonNull public final TextView staggeredLayout;
  @NonNull public final TextView listLayout;
  @NonNull public final TextView renameOption;
  @NonNull public final TextView deleteOption;
  @NonNull public final TextView deleteAllOption;
  @NonNull public final TextView newFolderOption;
  @NonNull public final TextView newNoteOption;

  private SheetFolderOptionsBinding(@NonNull LinearLayout root) {
    this.root = root;
    sortTabs = root.findViewById(R.id.sortTabs);
    gridLayout = root.findViewById(R.id.gridLayout);
    staggeredLayout = root.findViewById(R.id.staggeredLayout);
    listLayout = root.findViewById(R.id.listLayout);
    renameOption = root.findViewById(R.id.renameOption);
    deleteOption = root.findViewById(R.id.deleteOption);
    deleteAllOption = root.findViewById(R.id.deleteAllOption);
    newFolderOption = root.findViewById(R.id.newFolderOption);
    newNoteOption = root.findViewById(R.id.newNoteOption);
  }

  @NonNull
  public static SheetFolderOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A top element other than LinearLayout makes this cast throw ClassCastException.
    return new SheetFolderOptionsBinding((LinearLayout) inflater.inflate(R.layout.sheet_folder_options, null, false));
  }
}
