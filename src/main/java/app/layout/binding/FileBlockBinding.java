/*
 * Wraps an already inflated file block, finding its card, labels, icons, click overlay and editor
 * by id. bind and bindCardView build the binding the same way, so either entry point gives
 * identical fields. Several fields are pairs that name one view: root and fileParent, card and
 * fileCard, editor and deletingCursor. A change made through one name shows through the other.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.minetec.unrealnotepad.R;
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor;

/** A file block of the editor (layout file_block); the card's tag holds the file's path. */
public final class FileBlockBinding {
  @NonNull public final ConstraintLayout root, fileParent;
  @NonNull public final MaterialCardView card, fileCard;
  @NonNull public final TextView nameText, sizeText;
  @NonNull public final ImageView iconView, dragView, viewSelected;
  @NonNull public final View blockFileClicks;
  @NonNull public final UnRichEditor editor, deletingCursor;

  private FileBlockBinding(@NonNull View view) {
    // The cast needs the block's top view to be a ConstraintLayout; any other root throws
    // ClassCastException here.
    root = fileParent = (ConstraintLayout) view;
    card = fileCard = view.findViewById(R.id.fileBlockCard);
    nameText = view.findViewById(R.id.fileBlockName);
    sizeText = view.findViewById(R.id.fileBlockSize);
    iconView = view.findViewById(R.id.fileBlockIcon);
    dragView = view.findViewById(R.id.fileBlockDrag);
    viewSelected = view.findViewById(R.id.fileBlockSelected);
    blockFileClicks = view.findViewById(R.id.fileBlockClicks);
    editor = deletingCursor = view.findViewById(R.id.fileBlockEditor);
  }

  @NonNull public static FileBlockBinding bind(@NonNull View view) { return new FileBlockBinding(view); }
  @NonNull public static FileBlockBinding bindCardView(@NonNull View view) { return new FileBlockBinding(view); }
}
