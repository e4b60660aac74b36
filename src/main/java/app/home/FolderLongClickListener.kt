/*
 * Hands a long press on a folder row to the listener held in the adapter's AdapterParams source.
 * Both mode branches do the same thing and return true, so the press counts as consumed.
 */
package app.home

import android.view.View
import app.data.AdapterParams
import com.minetec.unrealnotepad.database.model.FolderDataClass

class FolderLongClickListener(val adapter: MultiViewAdapter, val folder: FolderDataClass, val mode: Int): View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        when (mode) {
            0 -> {
                val state = adapter.source as AdapterParams
                // The view is force-unwrapped, so a null view throws here instead of reaching the
                // listener.
                state.lis.folderLongPressFunction(folder, v!!)
                return true
            }
            else -> {
                val state = adapter.source as AdapterParams
                state.lis.folderLongPressFunction(folder, v!!)
                return true
            }
        }
    }
}
