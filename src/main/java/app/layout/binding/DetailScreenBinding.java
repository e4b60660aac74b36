/*
 * Binds the note editor screen (layout detail_screen). bind looks up sixteen views by id and
 * passes them with the root, and the constructor stores them under generic names. It then stores
 * many of the same objects again under the names the editor code reads, and looks up eight more
 * views itself from the root. One view can sit in several fields: the drag list, for example, is
 * in dragList, createNoteBodyParent, contentContainer, recyclerView and editorContainer. A change
 * made through one field therefore shows through all of them.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.minetec.unrealnotepad.R;
import com.minetec.unrealnotepad.helpers.views.DragLinearLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class DetailScreenBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final DragLinearLayout dragList;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView subheader;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final ConstraintLayout leftPanel;

  @NonNull
  public final ConstraintLayout rightPanel;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final EditText input;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView caption;

  // The names the editor uses for the same views.
  @NonNull
  public final EditText noteTitle;

  @NonNull
  public final DragLinearLayout createNoteBodyParent, contentContainer, recyclerView, editorContainer;

  @NonNull
  public final CircularProgressIndicator createNoteLoading;

  @NonNull
  public final ScrollView contentScrollView;

  /**
   * dateTime is the header text view, not a separate view.
   */
  @NonNull
  public final TextView dateTime;

  /**
   * Only sideLayout comes from a constructor argument, the thumb image. The other six are looked
   * up from the root by id and are null if the layout lacks that id.
   */
  @NonNull
  public final View addTodo, moreOptions, addBlockBtm, save, myLayout, sideLayout, done;

  // The top bar, the selection mode's done button and the root, under the names of the selection mode.
  @NonNull
  public final View toolbarOption, doneNote, createNoteParent;
  // The cover: the add-cover button (myLayout), the cover image (thumb, also the button that opens
  // the cover menu), its credit line (caption), and the scrolled column the share captures.
  @NonNull
  public final View addCover;
  @NonNull
  public final ImageView noteCover;
  @NonNull
  public final TextView userInfo;
  @NonNull
  public final android.view.ViewGroup noteBodyScrollChild;

  /**
   * Arguments map onto the generic fields by position, so their order must match bind's lookups.
   * Swapping two arguments of the same type, such as the three ConstraintLayouts, compiles but
   * binds the wrong views.
   */
  public DetailScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView view,
      @NonNull DragLinearLayout dragLinearLayout, @NonNull CircularProgressIndicator indicator,
      @NonNull FrameLayout frameLayout, @NonNull ConstraintLayout constraintLayout,
      @NonNull ScrollView scrollView, @NonNull TextView view3, @NonNull TextView view4, @NonNull View divider,
      @NonNull ImageView view5, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ImageView view6, @NonNull EditText editText,
      @NonNull ImageView view7, @NonNull TextView view8) {
    this.root = rootView;
    this.title = view;
    this.dragList = dragLinearLayout;
    this.progress = indicator;
    this.frame = frameLayout;
    this.panel = constraintLayout;
    this.scroll = scrollView;
    this.header = view3;
    this.subheader = view4;
    this.divider = divider;
    this.thumb = view5;
    this.leftPanel = constraintLayout2;
    this.rightPanel = constraintLayout3;
    this.rightIcon = view6;
    this.input = editText;
    this.icon = view7;
    this.caption = view8;
    // The title the editor edits is the same EditText that is bound as input.
    this.noteTitle = editText;
    this.createNoteBodyParent = this.contentContainer = this.recyclerView = this.editorContainer = dragLinearLayout;
    this.createNoteLoading = indicator;
    this.contentScrollView = scrollView;
    this.dateTime = view3;
    // These lookups run on the root after the argument fields are set, and each stores null for an
    // id the layout does not contain.
    this.addTodo = rootView.findViewById(R.id.addTodo);
    this.moreOptions = rootView.findViewById(R.id.moreOptions);
    this.addBlockBtm = rootView.findViewById(R.id.addBlockBtm);
    this.save = rootView.findViewById(R.id.save);
    this.myLayout = rootView.findViewById(R.id.myLayout);
    this.sideLayout = view5;
    this.done = rootView.findViewById(R.id.done);
    this.toolbarOption = rootView.findViewById(R.id.toolbarOption);
    // doneNote reuses the view just found for done, so it must be assigned after done; addCover
    // depends on myLayout in the same way.
    this.doneNote = this.done;
    this.createNoteParent = rootView;
    this.addCover = this.myLayout;
    this.noteCover = view5;
    this.userInfo = view8;
    this.noteBodyScrollChild = rootView.findViewById(R.id.noteBodyScrollChild);
  }

  /**
   * No parent is passed, so the root's XML layout attributes are not applied here, and the
   * caller's container decides its size.
   */
  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.detail_screen, null, false));
  }

  @NonNull
  public static DetailScreenBinding bind(@NonNull View root) {
    // The root must be a ConstraintLayout. Each child is cast to its constructor parameter type,
    // so an id that names a view of another type throws ClassCastException.
    return new DetailScreenBinding((ConstraintLayout) root, root.findViewById(R.id.title),
        root.findViewById(R.id.dragList), root.findViewById(R.id.progress), root.findViewById(R.id.frame),
        root.findViewById(R.id.panel), root.findViewById(R.id.scroll), root.findViewById(R.id.header),
        root.findViewById(R.id.subheader), root.findViewById(R.id.divider), root.findViewById(R.id.thumb),
        root.findViewById(R.id.leftPanel), root.findViewById(R.id.rightPanel), root.findViewById(R.id.rightIcon),
        root.findViewById(R.id.input), root.findViewById(R.id.icon), root.findViewById(R.id.caption));
  }
}
