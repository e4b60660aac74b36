/*
 * Shows a pickable list of fonts or language names and highlights the row whose position equals
 * the view model's current id. The constructor used fixes mode: 0 for a List<FontData>, 1 for an
 * Array<String>. Every method branches on mode to cast items and to pick the layout and holder.
 * Taps go to AdapterItemClickListener with code 1 for fonts and 2 for languages.
 */
package app.home

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.callbacks.AdapterItemClickListener
import app.data.FontData
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.viewModel.LanguageViewModel
import com.google.android.material.card.MaterialCardView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat

class OptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    val textColor: Int
    val selectedTextColor: Int
    val backgroundColor: Int
    /**
     * Holds either the font list or the string array depending on mode, so every read casts it to
     * match mode.
     */
    val items: Any
    val viewModel: LanguageViewModel
    /**
     * Set only in the constructors and never changed afterwards, so onCreateViewHolder and
     * onBindViewHolder always agree on the holder type.
     */
    val mode: Int

    constructor(
        viewModel: LanguageViewModel,
        selectedTextColor: Int,
        textColor: Int,
        backgroundColor: Int,
        fontList: List<FontData>
    ) {
        this.mode = 0
        this.viewModel = viewModel
        this.selectedTextColor = selectedTextColor
        this.textColor = textColor
        this.backgroundColor = backgroundColor
        this.items = fontList
    }

    constructor(
        items: Array<String>,
        viewModel: LanguageViewModel,
        selectedTextColor: Int,
        textColor: Int,
        backgroundColor: Int
    ) {
        this.mode = 1
        this.items = items
        this.viewModel = viewModel
        this.selectedTextColor = selectedTextColor
        this.textColor = textColor
        this.backgroundColor = backgroundColor
    }

    /**
     * Counts items after casting to the collection type that mode implies.
     */
    override fun getItemCount(): Int {
        return when (this.mode) {
            0 -> (this.items as List<*>).size
            else -> (this.items as Array<*>).size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (this.mode) {
            0 -> {
                val item = (this.items as List<*>)[position] as FontData
                val binding = (holder as CardViewHolder).binding
                val font = binding.d_2 as TextView
                font.text = item.fontName
                val descText = binding.b as TextView
                val card = binding.c as MaterialCardView
                val typeface = item.mainFont
                // A font without a typeface keeps the view's current typeface. In a recycled
                // holder, that may be the previous row's font.
                if (typeface != null) {
                    descText.setTypeface(typeface)
                    font.setTypeface(typeface)
                }
                // The highlight depends only on position. Example: with fontId 2, row 2 gets the
                // purple card and selectedTextColor, and every other row gets backgroundColor and
                // textColor.
                val textColor = if (position == viewModel.fontId) {
                    card.setCardBackgroundColor(card.context.getColor(R.color.purple_500))
                    this.selectedTextColor
                } else {
                    card.setCardBackgroundColor(this.backgroundColor)
                    this.textColor
                }
                // Colors are set on every bind because recycled holders still carry the previous
                // row's styling.
                descText.setTextColor(textColor)
                font.setTextColor(textColor)
                // A new listener is created on each bind so it captures this row's position.
                card.setOnClickListener(AdapterItemClickListener(this, position, 1))
            }

            else -> {
                val binding = (holder as BannerCardViewHolder).binding
                val languageName = binding.c as TextView
                languageName.text = (this.items as Array<String>)[position]
                val selectedItemPos = viewModel.languageId
                val itemRootCard = binding.b as MaterialCardView
                val newTabText = binding.c as TextView
                // The selected language also shows a check icon tinted with selectedTextColor.
                if (position == selectedItemPos) {
                    itemRootCard.setCardBackgroundColor(itemRootCard.context.getColor(R.color.purple_500))
                    newTabText.setTextColor(this.selectedTextColor)
                    newTabText.compoundDrawableTintList = ColorStateList.valueOf(this.selectedTextColor)
                    newTabText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(itemRootCard.context, R.drawable.ic_check_white_extra_small), null)
                } else {
                    itemRootCard.setCardBackgroundColor(this.backgroundColor)
                    newTabText.setTextColor(this.textColor)
                    // Clearing the drawables stops a recycled row from keeping a check icon from
                    // another language.
                    newTabText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
                itemRootCard.setOnClickListener(AdapterItemClickListener(this, position, 2))
            }

        }
    }

    /**
     * viewType is not used. mode alone picks the font or language layout, so each adapter inflates
     * only one kind of row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.mode) {
            0 -> {
                CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_font, parent, false))
            }

            else -> {
                BannerCardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false))
            }
        }
    }
}
