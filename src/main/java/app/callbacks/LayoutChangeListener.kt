/*
 * Reacts to layout passes in one of four ways chosen by kind, and each way casts target to the
 * class it expects. Kind 0 refits an open settings popup, kind 1 tracks whether a
 * SecurityQuestionFlowCollector is narrow, kind 2 hands the view's visible rectangle to l, and any
 * other kind posts carousel work. Posted runnables run after the current layout pass.
 */
package app.callbacks

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import com.google.android.material.carousel.CarouselLayoutManager

class LayoutChangeListener(val target: Any, val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int, top: Int,
        right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int,
        oldRight: Int, oldBottom: Int
    ) {
        if (kind != 0) {
            if (kind == 1) {
                val manager = target as SecurityQuestionFlowCollector
                // The space inside root's padding is what the child views must fit into.
                val expandedWidth = manager.root.width - manager.root.paddingLeft - manager.root.paddingRight
                val expandedHeight = manager.root.height - manager.root.paddingBottom - manager.root.paddingTop
                // This is startView's width with margins, minus its horizontal padding, and it
                // counts as 0 padding when startView is null.
                val availableWidth = SecurityQuestionFlowCollector.getWidthWithMargins(manager.startView) - (if (manager.startView == null) 0 else (manager.startView!!.paddingLeft + manager.startView!!.paddingRight))
                val availableHeight = (if (manager.startView == null) 0 else (manager.startView!!.height + (if (manager.startView!!.layoutParams
                        is ViewGroup.MarginLayoutParams
                ) (manager.startView!!.layoutParams as ViewGroup.MarginLayoutParams).topMargin + (manager.startView!!.layoutParams as ViewGroup.MarginLayoutParams)
                    .bottomMargin else 0))) - (if (manager.startView == null) 0 else (manager.startView!!.paddingTop + manager.startView!!.paddingBottom))
                val usedWidth = SecurityQuestionFlowCollector.getWidthWithMargins(manager.topView) + SecurityQuestionFlowCollector.getWidthWithMargins(manager.bottomView)
                val usedHeight = if (manager.endView == null) 0 else (manager.endView!!.height + if (manager.endView!!.layoutParams
                        is ViewGroup.MarginLayoutParams
                ) (manager.endView!!.layoutParams as ViewGroup.MarginLayoutParams).topMargin + (manager.endView!!.layoutParams as ViewGroup.MarginLayoutParams)
                    .bottomMargin else 0)
                // The layout is narrow when root's inner width can't exceed the wider of startView
                // and the top plus bottom views, or when its height can't hold two endView heights
                // plus startView. For example, width 300 against max(280, 320) gives narrow.
                val narrowLayout = expandedWidth <= Math.max(availableWidth, usedWidth) || expandedHeight <= usedHeight * 2 + availableHeight
                val sizeChanged = oldRight - oldLeft != right - left
                // Only a flip of the narrow state posts NotesAdapter kind 1, so repeated passes
                // with the same result post nothing.
                if (manager.isNarrow != narrowLayout) {
                    manager.isNarrow = narrowLayout
                    view.post(NotesAdapter(manager, 1))
                }
                // Only a width change counts here, not a height change, and only while the layout
                // is wide.
                if (!manager.isNarrow && sizeChanged) {
                    view.post(
                        NotesAdapter(
                            manager, 2
                        )
                    )
                }
            } else if (kind == 2) {
                // Unchanged bounds are skipped, so l receives only new rectangles.
                if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
                    val rect = Rect()
                    view.getGlobalVisibleRect(rect)
                    @Suppress("UNCHECKED_CAST")
                    ((target as kotlinx.coroutines.channels.s_2<*>) as kotlinx.coroutines.channels.i_2<Rect>).l(rect)
                }
            } else {
                val carousel = target as CarouselLayoutManager
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(BackupAdapter(carousel, 29))
                }
            }
        } else {
            val host = target as HostFragment
            // Only size changes matter here, not moves.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                if (host.settingsWindow.isShowing) {
                    // The size is refreshed first so that the offsets below use the popup's new
                    // width and height.
                    host.updateSettingsWindowSize()
                    // The x offset leaves the popup's right edge settingsWindowMargin short of
                    // host.width. The y offset shifts it up by its height plus the margin. The -1
                    // values keep the current size.
                    host.settingsWindow.update(
                        view, host.width - host.settingsWindow.width - host.settingsWindowMargin,
                        -host.settingsWindow.height - host.settingsWindowMargin, -1, -1
                    )
                }
            }
        }
    }
}
