/*
 * Inflates the text-style bar and finds its ten icons once, then exposes the same views again
 * under second and third names so callers written against either naming reach them. Every alias is
 * a reference to the same ImageView, not a copy, so a listener or tint set through boldButton also
 * shows on subNavBold and firstToolIcon.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import com.minetec.unrealnotepad.R

/** The views of bottom nav 2's text styles (layout sub_nav4, SubNav4Fragment): each button is its own icon. */
class CreateNoteBinding(val root: HorizontalScrollView) {
    val subNavToggle: ImageView = root.findViewById(R.id.subNavToggle)
    val subNavBold: ImageView = root.findViewById(R.id.subNavBold)
    val subNavItalic: ImageView = root.findViewById(R.id.subNavItalic)
    val subNavUnderline: ImageView = root.findViewById(R.id.subNavUnderline)
    val subNavStrikeThrough: ImageView = root.findViewById(R.id.subNavStrikeThrough)
    val subNavSubScript: ImageView = root.findViewById(R.id.subNavSubScript)
    val subNavSuperScript: ImageView = root.findViewById(R.id.subNavSuperScript)
    val subNavLeftAlign: ImageView = root.findViewById(R.id.subNavLeftAlign)
    val subNavCenterAlign: ImageView = root.findViewById(R.id.subNavCenterAlign)
    val subNavRightAlign: ImageView = root.findViewById(R.id.subNavRightAlign)
    val boldButton = subNavBold
    val italicButton = subNavItalic
    val underlineButton = subNavUnderline
    val strikeButton = subNavStrikeThrough
    val subScriptButton = subNavSubScript
    val superScriptButton = subNavSuperScript
    val alignLeftButton = subNavLeftAlign
    val alignCenterButton = subNavCenterAlign
    val alignRightButton = subNavRightAlign
    // The style icons in order (SubNavTintAction), the toggle last.
    val firstToolIcon = subNavBold
    val secondToolIcon = subNavItalic
    val thirdToolIcon = subNavUnderline
    val fourthToolIcon = subNavStrikeThrough
    val fifthToolIcon = subNavSubScript
    val sixthToolIcon = subNavSuperScript
    /**
     * seventhToolIcon is the toggle, and the three alignment icons have no numbered alias.
     */
    val seventhToolIcon = subNavToggle

    companion object {
        /**
         * When attach is true, LayoutInflater returns parent instead of the new view, so the cast
         * holds only if parent is itself a HorizontalScrollView.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            CreateNoteBinding(inflater.inflate(R.layout.sub_nav4, parent, attach) as HorizontalScrollView)
    }
}
