/*
 * Drives a settle animation frame by frame: each run polls continueSettling on behavior.a and
 * reposts itself while that returns true, then calls onDismiss on behavior.b once it stops, if
 * dismiss was requested.
 */
package app.ui.swipe;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class DismissAnimationRunnable implements Runnable {

    @NonNull
    public final SwipeDismissBehavior behavior;

    @NonNull
    public final View view;

    public final boolean dismiss;

    public DismissAnimationRunnable(
        @NonNull SwipeDismissBehavior behavior,
        @NonNull View view,
        boolean dismiss) {
        this.behavior = behavior;
        this.view = view;
        this.dismiss = dismiss;
    }

    @Override
    public void run() {
        // A null behavior.a skips settling entirely and goes straight to the dismiss check.
        if (behavior.a != null && behavior.a.continueSettling()) {
            view.postOnAnimation(this);
        } else {
            if (dismiss && behavior.b != null) {
                behavior.b.onDismiss(view);
            }
        }
    }
}
