/*
 * Shared singleton whose getWindowInset returns whatever s0.p() yields on each call, with nothing
 * cached.
 */
package app.ui.insets;

import androidx.core.view.s0;

public final class WindowInsetsHelper {
    public static final WindowInsetsHelper instance = new WindowInsetsHelper();

    public final int getWindowInset() {
        return s0.p();
    }
}
