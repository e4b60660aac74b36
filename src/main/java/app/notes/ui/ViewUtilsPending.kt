/*
 * Holds helpers that rely on other app classes. runOnLayout queues a ViewRunnable built from the
 * context and the view onto that view's message queue. The themed builder reads the dark-mode
 * flag, picks one of two theme ids and builds an ItemDecoration with it. A plain Context overload
 * forwards to the extension form under its own JVM name, and a top-level View extension forwards
 * to ViewUtils.
 */
package app.notes.ui

// Out of the build for now (build-excluded.txt). Members of ViewUtils's companion that callers use
// but that need a class of another area which is not in the build yet: AppClass, MainActivity,
// MixpanelHelper, ViewRunnable, ItemDecoration, SpringAnimator, androidx.credentials.f_2
// (html <-> spans: w = parseHtmlToSpannable), and PreferenceProvider, whose commons_isDarkMode_value is
// the dark-mode flag that ViewUtils read as ThemeState.isDarkMode. Obfuscated names are already
// replaced by the real APIs. When those classes come in, these lines go back into ViewUtils's companion.

import androidx.credentials.f_2
import androidx.fragment.app.Fragment
import spring.SpringAnimator
import com.minetec.unrealnotepad.helpers.others.ItemDecoration
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.helpers.others.ViewRunnable
import com.minetec.unrealnotepad.rebound.SpringAnimationTypeNormal

object ViewUtilsPending {
        fun runOnLayout(contex: Context, view: View) {
            // If the view is not attached yet, View.post holds the runnable until it is, so it
            // never runs during this call.
            view.post(ViewRunnable(contex, view))
        }


        fun Context.createThemedDialogBuilder(): ItemDecoration {
            val isDark = PreferenceProvider.commons_isDarkMode_value
            // The flag is read on every call rather than cached, so each new builder follows the
            // current setting; the two ids are used exactly as given.
            val themeRes = if (isDark) 2131166047 else 2131166048

            return ItemDecoration(this, themeRes)
        }





        // The forms callers use; they go back with the members above (the JVM names keep them
        // apart from the Context extensions).
        @JvmName("createThemedDialogBuilderFor")
        fun createThemedDialogBuilder(context: Context) = context.createThemedDialogBuilder()
}

// These go to ViewExtensions.kt.
fun View.playBounceAnimation() = ViewUtils.playBounceAnimation(this)
