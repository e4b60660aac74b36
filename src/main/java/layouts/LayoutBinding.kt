/*
 * Extension getters rename BlockViewHolder's five value properties; each read goes straight to the
 * holder, so it reflects the holder's current value and stores nothing.
 */
package layouts

import app.binding.BlockViewHolder

// The editor's five-slot view holder under the name and slot names the word count reads it by
// (first ... fifth = BlockViewHolder's firstValue ... fifthValue).
typealias LayoutBinding = BlockViewHolder

val LayoutBinding.first get() = firstValue
val LayoutBinding.second get() = secondValue
val LayoutBinding.third get() = thirdValue
val LayoutBinding.fourth get() = fourthValue
val LayoutBinding.fifth get() = fifthValue
