/*
 * Inflates the all-notes screen and collects its views, grouping the toolbar row and the progress
 * overlay into nested holders. inflate inflates the layout without a parent and passes the
 * CoordinatorLayout root to the private constructor. The constructor finds the top-level views and
 * builds Toolbar and ProgressLayout from the children with ids homeToolbar and progressLayout.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.minetec.unrealnotepad.R;

/** AllNotesActivity's screen (R.layout.activity_all_notes): toolbar, note list, empty state, progress. */
public final class AllNotesBinding {
  /** The toolbar row: close, title, new note and more. */
  public static final class Toolbar {
    @NonNull public final View root;
    @NonNull public final View homeToolbar;
    @NonNull public final ViewGroup toolbarParent;
    @NonNull public final ImageView closeIcon;
    @NonNull public final TextView toolbarTitle;
    @NonNull public final ImageView allNotesNewNote;
    @NonNull public final ImageView moreIcon;

    /**
     * root is the view found by id homeToolbar, and findViewById checks the view it is called on
     * before its children, so the homeToolbar field here is that same root view.
     */
    Toolbar(@NonNull View root) {
      this.root = root;
      homeToolbar = root.findViewById(R.id.homeToolbar);
      toolbarParent = root.findViewById(R.id.toolbarParent);
      closeIcon = root.findViewById(R.id.closeIcon);
      toolbarTitle = root.findViewById(R.id.toolbarTitle);
      allNotesNewNote = root.findViewById(R.id.allNotesNewNote);
      moreIcon = root.findViewById(R.id.moreIcon);
    }
  }

  /** The loading indicator shown while another page loads. */
  public static final class ProgressLayout {
    @NonNull public final FrameLayout root;
    @NonNull public final ProgressBar progress;

    /**
     * The cast requires the view with id progressLayout to be a FrameLayout, and progress is
     * searched for only inside it.
     */
    ProgressLayout(@NonNull FrameLayout root) {
      this.root = root;
      progress = root.findViewById(R.id.progress);
    }
  }

  @NonNull public final CoordinatorLayout root;
  @NonNull public final Toolbar toolbar;
  @NonNull public final RecyclerView allNotesRecyclerView;
  @NonNull public final LinearLayout emptyState;
  @NonNull public final LottieAnimationView animation;
  @NonNull public final TextView title;
  @NonNull public final ProgressLayout progressLayout;

  private AllNotesBinding(@NonNull CoordinatorLayout root) {
    this.root = root;
    // The toolbar's views are searched only inside the homeToolbar view, so an id that also
    // appears elsewhere on the screen resolves to the toolbar's own view.
    toolbar = new Toolbar(root.findViewById(R.id.homeToolbar));
    allNotesRecyclerView = root.findViewById(R.id.allNotesRecyclerView);
    emptyState = root.findViewById(R.id.emptyState);
    animation = root.findViewById(R.id.animation);
    title = root.findViewById(R.id.title);
    progressLayout = new ProgressLayout(root.findViewById(R.id.progressLayout));
  }

  @NonNull
  public static AllNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached for the caller to place; the cast fails unless the
    // layout's root is a CoordinatorLayout.
    return new AllNotesBinding((CoordinatorLayout) inflater.inflate(R.layout.activity_all_notes, null, false));
  }
}
