package app.home

import android.view.View
import app.data.AdapterParams
import com.minetec.unrealnotepad.database.model.FolderDataClass

class FolderClickListener2(
    private val outer: MultiViewAdapter,
    private val folder: FolderDataClass,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Both branches pass the folder to folderClick, so kind does not change the outcome.
        when(kind) {
            0 -> {
                val params = outer.source as AdapterParams
                params.lis.folderClick(folder)
            }
            else -> {
                val params = outer.source as AdapterParams
                params.lis.folderClick(folder)
            }
        }
    }
}
