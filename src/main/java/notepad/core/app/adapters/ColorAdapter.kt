/*
 * Tints each row's background with its colour from colors and reports taps to the listener.
 * Assigning colors does not notify the list, so whoever replaces it must call
 * notifyDataSetChanged.
 */
package notepad.core.app.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.minetec.unrealnotepad.R
import notepad.core.app.listeners.ColorPickerListener

/** The search screen's row of note colours; a tap reports the colour to the listener. */
class ColorAdapter(private val listener: ColorPickerListener) : RecyclerView.Adapter<ColorAdapter.Holder>() {
    var colors: List<Int> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.search_color_item, parent, false))

    override fun getItemCount() = colors.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val color = colors[position]
        holder.itemView.backgroundTintList = ColorStateList.valueOf(color)
        // The colour is fixed when the row is bound, but the position is read at tap time. That
        // position is NO_POSITION (-1) once the row has left the adapter.
        holder.itemView.setOnClickListener { listener.onColorPicked(color, holder.bindingAdapterPosition) }
    }
}
