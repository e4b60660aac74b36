/*
 * Finds the image block's seven views once and stores all but one under two or three field names,
 * using chained assignment so every name in a group holds the very same object. A listener or
 * visibility change made through one name, say image, is seen through deleteStatement and
 * mediaImage as well. bind and bindEditorView build identical bindings.
 */
package media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.minetec.unrealnotepad.R;
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor;

/**
 * An image or video block of the editor (layout image_block). The editor reads its views under the slot names
 * of the holder it was merged into (FolderDaoImpl.bindEditorView): insertAdapter the cursor editor, updateAdapter
 * the selection mark, renameStatement/database the parent, deleteStatement the picture, moveStatement the play
 * mark, lockStatement the credit line, dragView the drag handle.
 */
public final class ImageBlockBinding {
  @NonNull public final ConstraintLayout imageHolderParent, renameStatement, database;
  @NonNull public final UnRichEditor editor, insertAdapter, deletingCursor;
  @NonNull public final ImageView image, deleteStatement, mediaImage;
  @NonNull public final ImageView viewSelected, updateAdapter;
  @NonNull public final ImageView playButton, moveStatement;
  @NonNull public final TextView credit, lockStatement;
  @NonNull public final ImageView dragView;

  private ImageBlockBinding(@NonNull View root) {
    // The root is cast to ConstraintLayout, so a layout whose top element is another type throws
    // ClassCastException here.
    imageHolderParent = renameStatement = database = (ConstraintLayout) root;
    editor = insertAdapter = deletingCursor = root.findViewById(R.id.imageBlockEditor);
    image = deleteStatement = mediaImage = root.findViewById(R.id.imageBlockImage);
    viewSelected = updateAdapter = root.findViewById(R.id.imageBlockSelected);
    playButton = moveStatement = root.findViewById(R.id.imageBlockPlay);
    credit = lockStatement = root.findViewById(R.id.imageBlockCredit);
    // dragView is the only view held under a single name.
    dragView = root.findViewById(R.id.imageBlockDrag);
  }

  /**
   * Both factories only wrap a view that is already inflated; neither of them inflates anything.
   */
  @NonNull public static ImageBlockBinding bindEditorView(@NonNull View view) { return new ImageBlockBinding(view); }
  @NonNull public static ImageBlockBinding bind(@NonNull View view) { return new ImageBlockBinding(view); }
}
