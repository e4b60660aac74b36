package app.layout.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.f_2;
import com.minetec.unrealnotepad.helpers.views.UnRecyclerView;

/**
 * Holds the nine views of an editor layout. The f_2 view is stored as icon.
 */
public final class EditorBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final f_2 icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView caption;

  @NonNull
  public final UnRecyclerView list;

  @NonNull
  public final EditText input;

  /**
   * Arguments are stored in order. typedHolder goes to icon, and the two constraint layouts are
   * the root and panel.
   */
  public EditorBinding(@NonNull ConstraintLayout rootView, @NonNull f_2 typedHolder,
      @NonNull TextView view, @NonNull ConstraintLayout constraintLayout, @NonNull ImageView view2,
      @NonNull TextView view3, @NonNull TextView view4, @NonNull UnRecyclerView recyclerView,
      @NonNull EditText editText) {
    this.root = rootView;
    this.icon = typedHolder;
    this.title = view;
    this.panel = constraintLayout;
    this.image = view2;
    this.subtitle = view3;
    this.caption = view4;
    this.list = recyclerView;
    this.input = editText;
  }
}
