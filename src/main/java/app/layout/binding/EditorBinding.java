/*
 * Binds the note picker sheet. inflate looks up eight views of layout choose_note, and the
 * constructor stores them under generic names. It then repeats three of them under the picker's
 * own names and looks up one more view, which two fields share.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.f_2;
import com.minetec.unrealnotepad.R;
import com.minetec.unrealnotepad.helpers.views.UnRecyclerView;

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

  // The note picker's names (PickNoteFragment, layout choose_note): the search field is input, its
  // row is panel, the empty label is caption; cancelSearch (clearSearch to the search watcher)
  // clears the query.
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ConstraintLayout chooseNoteParent;

  @NonNull
  public final TextView noRecordsFound;

  @NonNull
  public final View cancelSearch;

  @NonNull
  public final View clearSearch;

  /**
   * The three TextView arguments (title, subtitle, caption) are told apart only by position.
   * Swapping them at a call site compiles but binds the wrong views.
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
    this.searchInput = editText;
    this.chooseNoteParent = constraintLayout;
    this.noRecordsFound = view4;
    // Looked up from the root after the other fields are set, and null if the layout has no
    // cancelSearch id. clearSearch is given the same reference, so the two fields always hold the
    // same view or are both null.
    this.cancelSearch = rootView.findViewById(R.id.cancelSearch);
    this.clearSearch = this.cancelSearch;
  }

  /** The note picker's sheet (layout choose_note); icon holds its cancel button. */
  @NonNull
  public static EditorBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // With attach true, LayoutInflater returns parent rather than the sheet, and the cast then
    // applies to parent.
    ConstraintLayout v = (ConstraintLayout) inflater.inflate(R.layout.choose_note, parent, attach);
    // The lookups feed the constructor in its parameter order, so chooseNoteParent becomes panel
    // and noRecordsFound becomes caption.
    return new EditorBinding(v, new f_2(v.findViewById(R.id.cancelButton)), v.findViewById(R.id.title),
        v.findViewById(R.id.chooseNoteParent), v.findViewById(R.id.image), v.findViewById(R.id.subtitle),
        v.findViewById(R.id.noRecordsFound), v.findViewById(R.id.list), v.findViewById(R.id.searchInput));
  }
}
