/*
 * Inserts a numbered item one past a given label's number, then renumbers from it when the next
 * sibling is also a numbered row.
 */
package com.minetec.unrealnotepad.activity

import android.widget.LinearLayout
import android.widget.TextView

class NumberedRenumberAction(private val activity: CreateNoteActivity) : (TextView, Int) -> Unit {
    override fun invoke(textView: TextView, index: Int) {
        // If parseLabelNumber returns 3, the new item starts at 4.
        val number = activity.parseLabelNumber(textView.text.trim().toString()) + 1
        val newViewIndex = activity.addNumberedItem(
            forTextView = true, index = index,
            withDivider = false, startingNumber = number,
            initialText = "", refreshMargins = true
        )

        // addNumberedItem returns the new view's position, and the assertion throws if no child
        // sits there.
        val childAt = activity.binding.dragList.getChildAt(newViewIndex)!!
        activity.nextSibling(childAt)?.let { n ->
            if (n is LinearLayout) {
                // Only a LinearLayout tagged numberedTag triggers renumbering, so the following
                // numbers continue from number.
                if (n.tag == activity.viewModel.numberedTag) {
                    activity.renumberNumberedTexts(childAt, number)
                }
            }
        }
    }

}
