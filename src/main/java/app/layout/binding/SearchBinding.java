/*
 * Holds eight parts of a search screen: the root, an image, title and subtitle texts, a list, the
 * search input, a panel and an f_2 value. Each is stored as the caller passes it; nothing here
 * inflates or looks up views.
 */
package app.layout.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.f_2;
import com.minetec.unrealnotepad.helpers.views.UnRecyclerView;

public final class SearchBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final UnRecyclerView list;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final f_2 icon;

  /**
   * The two TextView arguments are told apart by position only: view2 becomes title and view3
   * becomes subtitle.
   */
  public SearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView view,
      @NonNull TextView view2, @NonNull TextView view3,
      @NonNull UnRecyclerView recyclerView, @NonNull EditText editText,
      @NonNull ConstraintLayout constraintLayout, @NonNull f_2 typedHolder) {
    this.root = rootView;
    this.image = view;
    this.title = view2;
    this.subtitle = view3;
    this.list = recyclerView;
    this.searchInput = editText;
    this.panel = constraintLayout;
    this.icon = typedHolder;
  }
}
