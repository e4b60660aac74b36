/*
 * Holds the three views of one recent-term row so callers reach them without lookups. The
 * constructor only stores the views it is given, so the caller must inflate or find them first.
 */
package app.layout.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** A saved search term of the recent list: the term and its remove button. */
public final class RecentTermBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView removeButton;

  @NonNull
  public final TextView term;

  /**
   * Takes the views already found, in the order root, remove button, term text.
   */
  public RecentTermBinding(@NonNull LinearLayout root, @NonNull ImageView removeButton,
      @NonNull TextView term) {
    this.root = root;
    this.removeButton = removeButton;
    this.term = term;
  }
}
