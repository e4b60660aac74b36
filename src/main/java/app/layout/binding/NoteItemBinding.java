/*
 * Inflates or wraps the selected-notes popup and finds its seven option rows, the share divider
 * and the share row. inflate hands a parent-less inflation to bind, which casts the view to
 * FrameLayout. The divider is wrapped once in Divider, and that one wrapper is stored under three
 * field names, so showing or hiding it through any of them changes the same view. root and
 * rootView likewise name one FrameLayout.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;

/**
 * View binding of layout/note_item: the menu popup over the selected notes that
 * BaseActivity.showAnchoredPopup shows. The divider above "share" is read as shareDivider,
 * singleNoteOptions and group (its view as root or b).
 */
public final class NoteItemBinding {
  /** The divider shown with the share row. */
  public static final class Divider {
    @NonNull
    public final View root;

    @NonNull
    public final View b;

    /**
     * Package-private: only NoteItemBinding builds a Divider, and b is the same view as root.
     */
    Divider(@NonNull View root) {
      this.root = root;
      this.b = root;
    }
  }

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView archiveOption;

  @NonNull
  public final TextView moveOption;

  @NonNull
  public final TextView copyOption;

  @NonNull
  public final TextView deleteOption;

  @NonNull
  public final TextView starOption;

  @NonNull
  public final TextView pinOption;

  @NonNull
  public final TextView lockOption;

  @NonNull
  public final Divider shareDivider;

  @NonNull
  public final Divider singleNoteOptions;

  @NonNull
  public final Divider group;

  @NonNull
  public final TextView shareNote;

  private NoteItemBinding(@NonNull FrameLayout root) {
    this.root = root;
    this.rootView = root;
    this.archiveOption = root.findViewById(R.id.archiveOption);
    this.moveOption = root.findViewById(R.id.moveOption);
    this.copyOption = root.findViewById(R.id.copyOption);
    this.deleteOption = root.findViewById(R.id.deleteOption);
    this.starOption = root.findViewById(R.id.starOption);
    this.pinOption = root.findViewById(R.id.pinOption);
    this.lockOption = root.findViewById(R.id.lockOption);
    this.shareDivider = new Divider(root.findViewById(R.id.shareDivider));
    this.singleNoteOptions = shareDivider;
    this.group = shareDivider;
    this.shareNote = root.findViewById(R.id.shareNote);
  }

  @NonNull
  public static NoteItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the inflated FrameLayout itself, which bind
    // can then cast.
    return bind(inflater.inflate(R.layout.note_item, null, false));
  }

  @NonNull
  public static NoteItemBinding bind(@NonNull View view) {
    return new NoteItemBinding((FrameLayout) view);
  }
}
