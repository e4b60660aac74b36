/*
 * Holds a pair of ints, left and top. captureBounds fills them from the view in a holder's a
 * field. mapType instead reads top as a code and maps it to a result value.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.l0_2;

public final class ViewPosition {

    public int left;
    public int top;

    /**
     * Only the six codes 2, 5, 22, 23, 29 and 42 in top map to non-zero results; every other value
     * gives 0. For example, top 23 gives 15 and top 22 gives 1073741824.
     */
    public int mapType() {
        int i = this.top;
        if (i != 2) {
            if (i != 5) {
                if (i != 29) {
                    if (i != 42) {
                        if (i != 22) {
                            if (i != 23) {
                                return 0;
                            }
                            return 15;
                        }
                        return 1073741824;
                    }
                    return 16;
                }
                return 12;
            }
            return 11;
        }
        return 10;
    }

    public ViewPosition() {
    }

    public ViewPosition(int left, int top) {
        this.left = left;
        this.top = top;
    }

    public void captureBounds(l0_2 holder) {
        // The view's current left and top are copied, so later layout changes are not reflected
        // until this is called again.
        View dragView = holder.a;
        this.left = dragView.getLeft();
        this.top = dragView.getTop();
        dragView.getRight();
        dragView.getBottom();
    }
}
