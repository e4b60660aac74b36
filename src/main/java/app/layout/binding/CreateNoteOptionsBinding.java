/*
 * Inflates the editor's note-options sheet and collects its views; the lock, pin and favourite
 * rows are each kept as a container, an icon and a label. inflate builds the sheet against an
 * optional parent and attaches it only when asked and when a parent exists. It then passes the
 * root to the private constructor, which finds every child once so that click and state updates
 * can read fields.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minetec.unrealnotepad.R;

/**
 * View binding of layout/create_note_options, the editor's note-options sheet
 * (CreateNoteOptionsFragment): the lock, pin and favourite rows (card, icon, label), the other
 * option rows and the blur layer.
 */
public final class CreateNoteOptionsBinding {
  @NonNull public final ViewGroup root;
  @NonNull public final View blurLayout;
  @NonNull public final ViewGroup lockParent, pinParent, starParent;
  @NonNull public final ImageView lockImg, pinImg, starImg;
  @NonNull public final TextView lockText, pinText, starText;
  @NonNull public final View attachImageParent, backgroundParent, noteReminderParent;
  @NonNull public final TextView notebookText, drawingModeText, reminderModeText, deleteText, remindersText, doodleText;

  /**
   * The lookups search root's whole subtree, so each row's icon and label are found by id, not
   * through their container.
   */
  private CreateNoteOptionsBinding(@NonNull ViewGroup root) {
    this.root = root;
    blurLayout = root.findViewById(R.id.blurLayout);
    lockParent = root.findViewById(R.id.lockParent);
    pinParent = root.findViewById(R.id.pinParent);
    starParent = root.findViewById(R.id.starParent);
    lockImg = root.findViewById(R.id.lockImg);
    pinImg = root.findViewById(R.id.pinImg);
    starImg = root.findViewById(R.id.starImg);
    lockText = root.findViewById(R.id.lockText);
    pinText = root.findViewById(R.id.pinText);
    starText = root.findViewById(R.id.starText);
    attachImageParent = root.findViewById(R.id.attachImageParent);
    backgroundParent = root.findViewById(R.id.backgroundParent);
    noteReminderParent = root.findViewById(R.id.noteReminderParent);
    notebookText = root.findViewById(R.id.notebookText);
    drawingModeText = root.findViewById(R.id.drawingModeText);
    reminderModeText = root.findViewById(R.id.reminderModeText);
    deleteText = root.findViewById(R.id.deleteText);
    remindersText = root.findViewById(R.id.remindersText);
    doodleText = root.findViewById(R.id.doodleText);
  }

  @NonNull
  public static CreateNoteOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Even with attaching turned off, a non-null parent still lets the inflater build layout
    // params from the layout's root attributes.
    View root = inflater.inflate(R.layout.create_note_options, parent, false);
    // Attaching needs both the flag and a non-null parent; with a null parent the flag is ignored
    // and the root is returned unattached.
    if (attachToParent && parent != null) parent.addView(root);
    // The cast fails unless the layout's root is a ViewGroup.
    return new CreateNoteOptionsBinding((ViewGroup) root);
  }
}
