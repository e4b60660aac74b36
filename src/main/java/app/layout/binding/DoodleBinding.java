/*
 * Looks up the doodle panel's views once, by id, under a root the caller has already inflated, and
 * keeps them as final fields so later code reaches each widget without searching again. bind is
 * the only way in; it hands the root to the private constructor, which runs every lookup in one
 * pass. Each lookup searches the whole subtree under root, so an id that appears twice there
 * yields the first match found.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.minetec.unrealnotepad.R;
import com.minetec.unrealnotepad.helpers.views.drawingView.DrawingView;

/**
 * View binding of layout/fragment_doodle_fragment, the editor's doodle panel (DoodleFragment): the drawing view,
 * the five brushes in their row, the colour button, and close, undo, redo and done.
 */
public final class DoodleBinding {
  @NonNull public final View root;
  @NonNull public final DrawingView drawingView;
  @NonNull public final LinearLayout brushes;
  @NonNull public final ImageView drawPen, drawChisel, drawPencil, drawAirBrush, drawEraser, colorButton;
  @NonNull public final ImageView closeButton, drawingUndo, drawingRedo, drawingDone;

  private DoodleBinding(@NonNull View root) {
    this.root = root;
    drawingView = root.findViewById(R.id.drawingView);
    brushes = root.findViewById(R.id.brushes);
    drawPen = root.findViewById(R.id.drawPen);
    drawChisel = root.findViewById(R.id.drawChisel);
    drawPencil = root.findViewById(R.id.drawPencil);
    drawAirBrush = root.findViewById(R.id.drawAirBrush);
    drawEraser = root.findViewById(R.id.drawEraser);
    colorButton = root.findViewById(R.id.colorButton);
    closeButton = root.findViewById(R.id.closeButton);
    drawingUndo = root.findViewById(R.id.drawingUndo);
    drawingRedo = root.findViewById(R.id.drawingRedo);
    drawingDone = root.findViewById(R.id.drawingDone);
  }

  /**
   * Does no inflating of its own, and findViewById gives null for any id it can't find under the
   * view passed in.
   */
  @NonNull
  public static DoodleBinding bind(@NonNull View root) {
    return new DoodleBinding(root);
  }
}
