/*
 * Turns a click on a fixed Folders tab tile into the screen's tile action.
 */
package app.home

import android.view.View
import app.data.AdapterParams
import app.data.FolderData

/**
 * A fixed tile of the Folders tab: its folderId (1..6) is the tile number the screen opens. Both
 * kinds (small tile 0, list tile 1) do the same.
 */
class FolderIconClickListener(
    private val outer: MultiViewAdapter,
    private val data: FolderData,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // outer.source must be AdapterParams. kind is never read, so the tile number alone decides
        // what opens.
        val params = outer.source as AdapterParams
        params.lis.basicAdapterClick(data.folderId)
    }
}
