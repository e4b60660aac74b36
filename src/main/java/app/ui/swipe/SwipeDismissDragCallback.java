package app.ui.swipe;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.credentials.f_2;

import com.google.android.material.behavior.SwipeDismissBehavior;

import app.database.notes.BackupViewHolder;

import track.TrackItem;

public final class SwipeDismissDragCallback extends f_2 {

    @NonNull
    public final SwipeDismissBehavior behavior;
    /**
     * Left edge of the child when F captured it; every drag bound, alpha distance and settle
     * target is measured from this value.
     */
    public int startLeft;
    public int activePointerId;

    public SwipeDismissDragCallback(@NonNull SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        activePointerId = -1;
    }

    @Override
    public boolean W(@NonNull View child, int pointerId) {
        return (activePointerId == -1
                || activePointerId == pointerId)
                && behavior.w(child);
    }

    @Override
    public void F(@NonNull View child, int pointerId) {
        activePointerId = pointerId;
        startLeft = child.getLeft();

        // Keep the parent from intercepting touches while the view is captured
        var parent = child.getParent();
        if (parent != null) {
            behavior.d = true;
            parent.requestDisallowInterceptTouchEvent(true);
            behavior.d = false;
        }
    }

    @Override
    public void G(int state) {
        var swipeListener = behavior.b;
        if (swipeListener != null) {
            var item = (TrackItem) swipeListener.owner;
            switch (state) {
                case 0 -> // IDLE
                        BackupViewHolder.getInstance()
                                .restoreTimeout(item.callback);
                case 1,
                        2 -> // DRAGGING, SETTLING
                        BackupViewHolder.getInstance()
                                .pauseTimeout(item.callback);
            }
        }
    }

    @Override
    public void H(@NonNull View child, int left, int dx) {
        // Update alpha based on how far the view has been swiped
        float startAlphaSwipeDistance = child.getWidth() * behavior.g;
        float endAlphaSwipeDistance = child.getWidth() * behavior.h;
        float swipeDistance = Math.abs(left - startLeft);
        float fraction;
        if (swipeDistance <= startAlphaSwipeDistance) {
            fraction = 1;
        } else if (swipeDistance >= endAlphaSwipeDistance) {
            fraction = 0;
        } else {
            fraction =
                    Math.min(
                            Math.max(
                                    0,
                                    1 - ((swipeDistance - startAlphaSwipeDistance) / (endAlphaSwipeDistance - startAlphaSwipeDistance))),
                            1); // Clamp fraction between 0 and 1
        }
        child.setAlpha(fraction);
    }

    @Override
    public void I(@NonNull View child, float xVel, float yVel) {
        activePointerId = -1;
        int childWidth = child.getWidth();
        boolean dismiss = false;
        boolean isRtl = isRtl(child);
        int targetLeft;
        if (xVel != 0f) {
            // The swipe direction values don't depend on the layout direction, so whether to
            // dismiss depends on both the swipe direction and the direction of the fling.
            int swipeDirection = behavior.e_2;
            if (swipeDirection == 2 // any direction
                    || swipeDirection == 0 // start to end
                    && (isRtl ? xVel < 0f : xVel > 0f)
                    || swipeDirection == 1 // end to start
                    && (isRtl ? xVel > 0f : xVel < 0f)) {
                dismiss = true;
            }
        } else {
            int currentLeft = child.getLeft();
            int startOffset = currentLeft - startLeft;
            // Example: width 300 and f 0.5 give 150 px; a view released 160 px from startLeft with
            // zero velocity is dismissed, one at 149 px snaps back.
            int xOffsetPixels = Math.round(child.getWidth() * behavior.f);
            dismiss = Math.abs(startOffset) >= xOffsetPixels;
        }
        if (dismiss) {
            // Leaves to the left if the fling is leftward or the view already sits left of
            // startLeft, otherwise to the right; e.g. width 300, startLeft 0, left -50 targets
            // -300.
            targetLeft =
                    xVel < 0f || child.getLeft() < startLeft
                            ? startLeft - childWidth
                            : startLeft + childWidth;
        } else {
            targetLeft = startLeft;
        }
        // When settleAt returns true, the runnable continues the settle on later frames and
        // handles onDismiss; otherwise onDismiss is called here at once.
        if (behavior.a.settleAt(targetLeft, child.getTop())) {
            DismissAnimationRunnable runnable =
                    new DismissAnimationRunnable(behavior, child, dismiss);
            child.postOnAnimation(runnable);
        } else {
            if (dismiss && behavior.b != null) {
                behavior.b.onDismiss(child);
            }
        }
    }

    @Override
    public int B(@NonNull View child) {
        return child.getWidth();
    }

    @Override
    public int n(@NonNull View child, int left) {
        int dragMinBoundary;
        int dragMaxBoundary;
        int swipeDirection = behavior.e_2;
        boolean isRtl = isRtl(child);
        switch (swipeDirection) {
            case 0 -> {
                // Only allow dragging from start to end.
                if (isRtl) {
                    dragMinBoundary = startLeft - child.getWidth();
                    dragMaxBoundary = startLeft;
                } else {
                    dragMinBoundary = startLeft;
                    dragMaxBoundary = startLeft + child.getWidth();
                }
            }
            case 1 -> {
                // Only allow dragging from end to start.
                if (isRtl) {
                    dragMinBoundary = startLeft;
                    dragMaxBoundary = startLeft + child.getWidth();
                } else {
                    dragMinBoundary = startLeft - child.getWidth();
                    dragMaxBoundary = startLeft;
                }
            }
            default -> {
                // Allow dragging in both directions.
                dragMinBoundary = startLeft - child.getWidth();
                dragMaxBoundary = startLeft + child.getWidth();
            }
        }

        // Drag the view, but clamp it between the boundaries.
        return Math.min(Math.max(dragMinBoundary, left), dragMaxBoundary);
    }

    @Override
    public int o(@NonNull View child, int top) {
        return child.getTop();
    }

    private static boolean isRtl(@NonNull View child) {
        return child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
