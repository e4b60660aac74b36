/*
 * Forwards a click on a search result to host.listState.lis.onSearchItemClicked with the bound
 * SearchData, and every type value makes the same call.
 */
package app.home

import android.view.View
import app.data.SearchData

class NoteClickListener(
    private val host: NoteListAdapter2,
    private val item: SearchData,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> host.listState.lis.onSearchItemClicked(item)
            else -> host.listState.lis.onSearchItemClicked(item)
        }
    }
}
