/*
 * Forwards a click on a recent entry to host.settings.lis. Type 1 sends the entry's title as a
 * search term, while type 0 or any other value selects the whole entry.
 */
package app.home

import android.view.View
import app.data.RecentData

class RecentClickListener(
    private val host: FolderNoteAdapter,
    private val recentData: RecentData,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        with(host.settings) {
            when (type) {
                0 -> lis.onRecentSelected(recentData)
                1 -> lis.onSearchTermSelected(recentData.title)
                else -> lis.onRecentSelected(recentData)
            }
        }
    }
}
