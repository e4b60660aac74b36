package history;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Stand-in for the drawing-view library's history entry (the library is not served by the registry): the pixels
 * a region held before a change, and where that region lies.
 */
public class ActionItem {
    private final Bitmap bitmap;
    private final Rect bounds;

    public ActionItem(Bitmap bitmap, Rect bounds) {
        this.bitmap = bitmap;
        this.bounds = bounds;
    }

    public Bitmap getBitmap() { return bitmap; }

    public Rect getBounds() { return bounds; }
}
