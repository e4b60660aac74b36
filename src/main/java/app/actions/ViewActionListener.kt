/*
 * Routes a banner click to the screen's tile handler.
 */
package app.actions

import android.view.View
import app.data.AdapterParams
import app.home.MultiViewAdapter

/** Kind 6: the Folders tab's new-folder banner, which is tile 7 of the screen. */
class ViewActionListener(private val adapter: MultiViewAdapter, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Other kinds ignore the click. Kind 6 needs adapter.source to be AdapterParams.
            6 -> (adapter.source as AdapterParams).lis.basicAdapterClick(7)
        }
    }
}
