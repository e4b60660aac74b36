/*
 * Inflates the folder-notes screen and finds its toolbar views and note list once, keeping them in
 * final fields. inflate is the only way to build one. It inflates the layout without a parent,
 * casts the root to CoordinatorLayout and passes it to the private constructor, which does every
 * findViewById.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;

/** FolderNotesActivity's screen (R.layout.activity_folder_notes): toolbar with the folder's header, the list. */
public final class ActivityFolderNotesBinding {
  @NonNull public final CoordinatorLayout root;
  @NonNull public final View homeToolbar;
  @NonNull public final ViewGroup toolbarParent;
  @NonNull public final ImageView homeBack;
  @NonNull public final ImageView folderNotesEmoji;
  @NonNull public final TextView iconHolder;
  @NonNull public final TextView folderName;
  @NonNull public final ImageView allNotesNewNote;
  @NonNull public final ImageView toolbarMore;
  @NonNull public final RecyclerView folderNotesRv;

  /**
   * Each field is looked up from the root exactly once, so callers read fields instead of
   * searching the view tree again.
   */
  private ActivityFolderNotesBinding(@NonNull CoordinatorLayout root) {
    this.root = root;
    homeToolbar = root.findViewById(R.id.homeToolbar);
    toolbarParent = root.findViewById(R.id.toolbarParent);
    homeBack = root.findViewById(R.id.homeBack);
    folderNotesEmoji = root.findViewById(R.id.folderNotesEmoji);
    iconHolder = root.findViewById(R.id.iconHolder);
    folderName = root.findViewById(R.id.folderName);
    allNotesNewNote = root.findViewById(R.id.allNotesNewNote);
    toolbarMore = root.findViewById(R.id.toolbarMore);
    folderNotesRv = root.findViewById(R.id.folderNotesRv);
  }

  @NonNull
  public static ActivityFolderNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root comes back unattached and the caller decides where it goes; the
    // cast fails unless the layout's root is a CoordinatorLayout.
    return new ActivityFolderNotesBinding((CoordinatorLayout) inflater.inflate(R.layout.activity_folder_notes, null, false));
  }
}
