/*
 * Lists BlockClass entries as icon-and-name cards and reports a tapped entry's blockId through
 * lis.onBlockSelected, by way of ActionClickListener type 0. When tinted is true every icon gets
 * tintColor; otherwise the tint list is cleared.
 */
package app.home

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.BlockClass
import com.minetec.unrealnotepad.R
import com.google.android.material.imageview.ShapeableImageView
import callbacks.BlockPickerCallbacks

class ColorIconAdapter(
    val lis: BlockPickerCallbacks,
    val tinted: Boolean,
    val tintColor: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replacing items does not notify the adapter by itself, so whoever assigns it must call a
     * notify method afterwards.
     */
    var items = emptyList<BlockClass>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.shapeable_card_view, parent, false)
        return ShapeableCardViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only creates ShapeableCardViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ShapeableCardViewHolder
        val item = items[position]
        val icon = item.blockIcon
        with(holder.binding) {
            (b as ShapeableImageView).setImageResource(icon)
            (c as TextView).text = item.blockName
            (b as ShapeableImageView).imageTintList = if (tinted) ColorStateList.valueOf(tintColor) else null
            (d_2 as LinearLayout).setOnClickListener(
                ActionClickListener(
                    type = 0,
                    target = this@ColorIconAdapter,
                    payload = item
                )
            )
        }
    }
}
