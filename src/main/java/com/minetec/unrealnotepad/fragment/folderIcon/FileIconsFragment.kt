/*
 * Lists a folder's files in a five-column grid and passes a tapped file's path to the listener as
 * an emoji icon. folderPath is read only in onCreateView, so it must be set before the view is
 * created; changing it later does not reload the grid.
 */
package com.minetec.unrealnotepad.fragment.folderIcon

import app.home.MediaAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.layout.binding.FileIconsBinding
import androidx.recyclerview.widget.RecyclerView
import callbacks.BlockPickerCallbacks
import callbacks.FolderIconCallbacks
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.ItemDecoration
import java.io.File

class FileIconsFragment : Fragment() , FolderIconCallbacks, BlockPickerCallbacks {

    lateinit var binding: FileIconsBinding
    val adapter = MediaAdapter(this, 0)

    var folderPath = ""
    /**
     * With no listener set, selections are dropped.
     */
    var listener: FolderIconCallbacks? = null

    override fun onIconSelected(icon: String, isEmoji: Boolean) {
        listener?.onIconSelected(icon, isEmoji)
    }

    // The grid (MediaAdapter kind 0) reports a tapped image by its path: an emoji icon.
    override fun onPathSelected(filePath: String, isVideo: Boolean) = onIconSelected(filePath, true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.file_icons, container, false).let {
            if (it == null) throw NullPointerException("rootView")
            val recyclerView = it as RecyclerView
            binding = FileIconsBinding(recyclerView, recyclerView)

            recyclerView.apply {
                addItemDecoration(ItemDecoration(context, R.dimen.small_padding))
                layoutManager = GridLayoutManager(context, 5)
                adapter = this@FileIconsFragment.adapter
            }

            if (folderPath.isNotBlank()) {
                // listFiles returns null when the path is not a readable directory, and the grid
                // then stays empty.
                val file = File(folderPath).listFiles()
                if (file != null) {
                    // Names that parse as integers sort descending and other names count as 0, so
                    // 10.png, 2.png, icon.png keep that order, and -1.png would come last.
                    file.sortByDescending { it.nameWithoutExtension.toIntOrNull() ?: 0 }
                    adapter.items = file.toMutableList()
                    adapter.notifyDataSetChanged()
                }
            }

            binding.root
        }
}
