/*
 * Wraps the styles row's scroll view and finds its five buttons by id while the object is built.
 * inflate creates the view and the binding together. Because each property has a non-null Kotlin
 * type, an id that is missing from the layout fails at construction rather than at first use.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import com.minetec.unrealnotepad.R

/** The views of bottom nav 2's styles row (layout sub_nav1, SubNav1Fragment). */
class SubNav1Binding(val root: HorizontalScrollView) {
    /**
     * A second name for root; it is the same scroll view object.
     */
    val horizontalScroll: HorizontalScrollView = root
    val bgColorButton: ImageView = root.findViewById(R.id.bgColorButton)
    val showNotesButton: ImageView = root.findViewById(R.id.showNotesButton)
    val sortReverseButton: ImageView = root.findViewById(R.id.sortReverseButton)
    val sortNamesButton: ImageView = root.findViewById(R.id.sortNamesButton)
    val sortAddDateButton: ImageView = root.findViewById(R.id.sortAddDateButton)

    companion object {
        // If attach is true and parent is non-null, LayoutInflater returns the parent rather than
        // the inflated root, so the cast succeeds only when that parent is itself a
        // HorizontalScrollView.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            SubNav1Binding(inflater.inflate(R.layout.sub_nav1, parent, attach) as HorizontalScrollView)
    }
}
