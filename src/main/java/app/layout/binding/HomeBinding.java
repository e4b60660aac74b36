/*
 * Inflates the Home tab and caches the folder header, note list, empty state, selection bar and
 * its actions. inflate forwards parent and attach to LayoutInflater and casts the result to
 * ViewGroup. With attach true and a parent given, LayoutInflater returns the parent, so the
 * lookups then search the parent's whole tree. Every view is found once at construction; calling
 * inflate again builds a second, separate copy of the tab.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.minetec.unrealnotepad.R;

/** The Home tab (R.layout.home_tab): folder drop-down header and more button, note list, empty state and selection bar. */
public final class HomeBinding {
  @NonNull public final ViewGroup root;
  @NonNull public final TextView folderName;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final TextView emptyState;
  /**
   * The count and the four action buttons are looked up from root, not from selectionBar, so each
   * id must be unique across the whole tab.
   */
  @NonNull public final ViewGroup selectionBar;
  @NonNull public final TextView selectionCount;
  @NonNull public final View trashButton;
  @NonNull public final View copyButton;
  @NonNull public final View shareButton;
  @NonNull public final View moveButton;
  @NonNull public final View moreButton;

  private HomeBinding(@NonNull ViewGroup root) {
    this.root = root;
    folderName = root.findViewById(R.id.folderName);
    recyclerView = root.findViewById(R.id.recyclerView);
    emptyState = root.findViewById(R.id.emptyState);
    selectionBar = root.findViewById(R.id.selectionBar);
    selectionCount = root.findViewById(R.id.selectionCount);
    trashButton = root.findViewById(R.id.trashButton);
    copyButton = root.findViewById(R.id.copyButton);
    shareButton = root.findViewById(R.id.shareButton);
    moveButton = root.findViewById(R.id.moveButton);
    moreButton = root.findViewById(R.id.moreButton);
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
    return new HomeBinding((ViewGroup) inflater.inflate(R.layout.home_tab, parent, attach));
  }
}
