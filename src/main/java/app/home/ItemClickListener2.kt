/*
 * Reports the bound FolderData's folderId to onFolderSelected on the listener inside the
 * MultiViewAdapter's source, cast to AdapterParams; both kind branches act alike, so kind never
 * changes the result.
 */
package app.home

import android.view.View
import app.data.AdapterParams
import app.data.FolderData

class ItemClickListener2 (
    private val outer: MultiViewAdapter,
    private val data: FolderData,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val params = outer.source as AdapterParams
                params.lis.onFolderSelected(data.folderId)
            }
            else -> {
                val params = outer.source as AdapterParams
                params.lis.onFolderSelected(data.folderId)
            }
        }
    }
}
