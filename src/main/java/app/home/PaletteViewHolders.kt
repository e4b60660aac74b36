/*
 * Two holders whose item views are the widgets themselves, a swatch ImageView and a title
 * TextView. Each is cast once when the holder is created, and binding is the holder itself.
 */
package app.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A swatch of the colour palette (MultiViewAdapter PALETTE, layout color_item): the image is the swatch. */
class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val binding = this
    val image = view as ImageView
}

/** A section title of the colour palette (layout folder_view1). */
class PaletteTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val binding = this
    val title = view as TextView
}
