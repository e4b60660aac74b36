/*
 * Collects the six icon and label views of the editor's selection-mode panel, along with the
 * action bar and the fade view. It also exposes every icon and label under a second name. bind
 * casts the root to FrameLayout, and the private constructor finds each view once and assigns it
 * to both its positional field and its second name.
 */
package app.layout.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.minetec.unrealnotepad.R;

/**
 * The editor's selection-mode panel (layout create_note_actions): six actions, each an icon and a label, in the
 * order select all, cut, done, copy, duplicate, delete; the fragment names the same views by its own names.
 */
public final class CreateNoteActionsBinding {
  @NonNull public final FrameLayout root;
  @NonNull public final View actionsBar, fadeView;
  @NonNull public final ImageView firstActionIcon, secondActionIcon, thirdActionIcon, fourthActionIcon, fifthActionIcon,
      sixthActionIcon;
  @NonNull public final TextView firstActionText, secondActionText, thirdActionText, fourthActionText, fifthActionText,
      sixthActionText;
  // The fragment's names: pairs of icon and label per action.
  @NonNull public final View dateContainer, deleteButton, blockCount, sell, classLabel, lock, undo, redo, clearFormatting,
      cut, paste, dragDrop;

  private CreateNoteActionsBinding(@NonNull FrameLayout root) {
    this.root = root;
    actionsBar = root.findViewById(R.id.actionsBar);
    fadeView = root.findViewById(R.id.fadeView);
    // The chained assignments give both names one reference: dateContainer is firstActionIcon and
    // deleteButton is firstActionText. In the second-name list the first, third and fifth entries
    // are therefore icons, and the second, fourth and sixth are labels. Those names are typed
    // View, so reaching ImageView or TextView methods through them needs a cast.
    dateContainer = firstActionIcon = root.findViewById(R.id.firstActionIcon);
    deleteButton = firstActionText = root.findViewById(R.id.firstActionText);
    blockCount = secondActionIcon = root.findViewById(R.id.secondActionIcon);
    sell = secondActionText = root.findViewById(R.id.secondActionText);
    classLabel = thirdActionIcon = root.findViewById(R.id.thirdActionIcon);
    lock = thirdActionText = root.findViewById(R.id.thirdActionText);
    undo = fourthActionIcon = root.findViewById(R.id.fourthActionIcon);
    redo = fourthActionText = root.findViewById(R.id.fourthActionText);
    clearFormatting = fifthActionIcon = root.findViewById(R.id.fifthActionIcon);
    cut = fifthActionText = root.findViewById(R.id.fifthActionText);
    paste = sixthActionIcon = root.findViewById(R.id.sixthActionIcon);
    dragDrop = sixthActionText = root.findViewById(R.id.sixthActionText);
  }

  @NonNull
  public static CreateNoteActionsBinding bind(@NonNull View view) {
    // The cast fails unless the bound view is a FrameLayout, and all the lookups then search
    // inside it.
    return new CreateNoteActionsBinding((FrameLayout) view);
  }
}
