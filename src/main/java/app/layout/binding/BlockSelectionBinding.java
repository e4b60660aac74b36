/*
 * Binds an editor block's view, a ConstraintLayout holding a rich editor, a drag handle and a
 * selection mark, and exposes each child under two field names. bind is the only method that does
 * work: it casts the root, finds the three children and passes them to the private constructor,
 * which gives each child both of its names. Every other static method just calls bind, so they
 * differ only in name and each returns a new binding over the same three views.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.minetec.unrealnotepad.R;
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor;

/**
 * A text block of the editor (layout block_selection): its parent, the rich editor, the drag handle and the
 * selection mark. Text and heading blocks share the layout; the bindX names the editor uses all bind it.
 */
public final class BlockSelectionBinding {
  @NonNull
  public final ConstraintLayout editorParent;

  /**
   * unRichEditorItem and editor always refer to the same UnRichEditor, since the constructor sets
   * them together.
   */
  @NonNull
  public final UnRichEditor unRichEditorItem, editor;

  @NonNull
  public final ImageView dragView, viewSelected;

  /** The drag handle and the selection mark under the names the background colouring uses. */
  @NonNull
  public final ImageView icon, trailingIcon;

  private BlockSelectionBinding(@NonNull ConstraintLayout parent, @NonNull UnRichEditor editor,
      @NonNull ImageView dragView, @NonNull ImageView viewSelected) {
    this.editorParent = parent;
    // The chained assignment gives both names one reference, so a change made through either
    // field, such as to the editor's text, shows through the other.
    this.unRichEditorItem = this.editor = editor;
    this.icon = this.dragView = dragView;
    // viewSelected and trailingIcon are the same ImageView, just as dragView and icon are; hiding
    // it through one name hides it under the other.
    this.trailingIcon = this.viewSelected = viewSelected;
  }

  @NonNull
  public static BlockSelectionBinding bind(@NonNull View view) {
    // The root cast fails unless the view is a ConstraintLayout, and its children must carry the
    // ids unRichEditorItem, dragView and viewSelected.
    return new BlockSelectionBinding((ConstraintLayout) view, view.findViewById(R.id.unRichEditorItem),
        view.findViewById(R.id.dragView), view.findViewById(R.id.viewSelected));
  }

  /**
   * Each alias returns a fresh binding over the same view, so calling two of them on one view
   * gives two objects holding identical references.
   */
  @NonNull public static BlockSelectionBinding bindEditor(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindBody(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindTextBlock(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindTitle(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindTitleBlock(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindSubtitle(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindSubtitleBlock(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindHeader(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindHeadingBlock(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindSubheader(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindSubheaderBlock(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindSubheadingBlock(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindCaption(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindCaptionBlock(@NonNull View v) { return bind(v); }
  /**
   * The for-prefixed names also just call bind, so a view passed to forSeparator needs the same
   * ConstraintLayout root and child ids as a text block.
   */
  @NonNull public static BlockSelectionBinding forHeading(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding forSeparator(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding forSubtitle(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding forCaption(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding forNoteBlock(@NonNull View v) { return bind(v); }
  /**
   * bindType1 to bindType5 do no lookups of their own; a change to bind changes what all of them
   * return.
   */
  @NonNull public static BlockSelectionBinding bindType1(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindType2(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindType3(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindType4(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindType5(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindHeading(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding bindStrike(@NonNull View v) { return bind(v); }
  @NonNull public static BlockSelectionBinding forText(@NonNull View v) { return bind(v); }
}
