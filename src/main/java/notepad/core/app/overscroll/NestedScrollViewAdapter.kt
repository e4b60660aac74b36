/*
 * Tells the overscroll decorator which view to move and whether the scroll view sits at an edge,
 * so a pull past that edge starts the overscroll effect.
 */
package notepad.core.app.overscroll

import android.view.View
import androidx.core.widget.NestedScrollView
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter

/** The overscroll library's view adapter for a NestedScrollView: at the start or end when it can scroll no further. */
class NestedScrollViewAdapter(private val view: NestedScrollView) : IOverScrollDecoratorAdapter {
    override fun getView(): View = view
    override fun isInAbsoluteStart() = !view.canScrollVertically(-1)
    override fun isInAbsoluteEnd() = !view.canScrollVertically(1)
}
