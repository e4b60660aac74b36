/*
 * findViewById also checks the view itself and returns the first match found.
 */
package views

import android.view.View

// A child view of a layout looked up by id, null when the layout has none.
object ViewFinder {
    fun findChildViewById(view: View, id: Int): View? = view.findViewById(id)
}
