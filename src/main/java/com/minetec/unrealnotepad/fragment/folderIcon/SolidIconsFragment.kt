package com.minetec.unrealnotepad.fragment.folderIcon

import databinding.SolidIconsBinding
import extensions.hide
import extensions.runDelayed
import extensions.show
import listeners.NoteActionListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.MoveToData
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import home.StringListAdapter
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.helpers.others.ItemDecoration
import com.google.android.play.core.appupdate.c_2
import kotlinx.coroutines.launch
import utils.CharUtils
import callbacks.BlockPickerCallbacks

/**
 * Icon picker page that forwards picks to iconListener; most listener callbacks are no-ops, and a
 * few are delegated to CharUtils.
 */
class SolidIconsFragment : Fragment(), BlockPickerCallbacks, NoteActionListener {

    var iconListener: BlockPickerCallbacks? = null
    lateinit var binding: SolidIconsBinding
    /**
     * Created with the fragment rather than the view, so the same adapter instance survives view
     * recreation and is reachable from SearchTextWatcher.
     */
    val adapter = StringListAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.solid_icons, container, false)
        binding = SolidIconsBinding.bind(root)
        with(binding) {
            recyclerView.addItemDecoration(ItemDecoration(root.context, R.dimen.list_padding))
            // Five icons per grid row.
            recyclerView.layoutManager = GridLayoutManager(root.context, 5)
            recyclerView.adapter = adapter
            // Runs in the fragment's lifecycleScope, not the view's, so list preparation may
            // continue after the view is destroyed until the fragment itself is.
            lifecycleScope.launch { prepareList(this@SolidIconsFragment) }

            // Gets the activity, the view lifecycle owner and this fragment as a callback target;
            // must run after binding is set.
            c_2.D(requireActivity(), viewLifecycleOwner, this@SolidIconsFragment)

            // The watcher reads fragment.adapter, so the adapter has to be attached before text
            // changes arrive.
            searchInput.addTextChangedListener(SearchTextWatcher(this, this@SolidIconsFragment))
            // Setting empty text fires the watcher, which hides this button and resets the filter.
            clearSearch.setOnClickListener { searchInput.setText("") }
        }
        return root
    }

    override fun onSortingChanged(sort: Int) = Unit
    override fun onLayoutChanged(layout: Int) = Unit
    override fun onModeChanged(mode: Int) = Unit
    override fun onScaleChanged(scale: Float) = Unit
    override fun onOpacityChanged(opacity: Int) = Unit
    override fun onClear() = Unit
    override fun onRefresh() = Unit
    override fun onPhotoSelected(photo: UnsplashPhoto, filec: Int) = Unit
    override fun onFolderSelected(folder: MoveToData) = CharUtils.onFolderSelected(folder)
    override fun onFolderRename(folder: FolderDataClass) = Unit
    override fun onSearchSelected(folder: SearchData) = Unit
    override fun onRecentSelected(recent: RecentData) = Unit
    override fun onCreateFolder() = Unit
    override fun onSelectionCleared() = Unit
    override fun onReset() = Unit
    override fun onNoteChanged(note: Note) = Unit
    override fun onNoteSelected(note: ChooseNoteData) = Unit
    override fun onZoom(initY: Float, finalY: Float) = Unit
    override fun submitFolders(folders: List<FolderDataClass>) = CharUtils.submitFolders(folders)
    override fun submitNotes(notes: List<Note>) = CharUtils.submitNotes(notes)
    override fun onItemAction(item: FNotes) = CharUtils.onItemAction(item)
    override fun onNoteAction(note: FNotes) = Unit
    override fun onBackupAction(item: Backups) = Unit
    override fun onFolderAction(item: MoveToData) = CharUtils.onFolderAction(item)
    override fun onListChanged(list: List<Any?>) = CharUtils.onListChanged(list)
    override fun onItemOptions(item: FNotes, view: View) = CharUtils.onItemOptions(item, view)
    override fun onFolderOptions(folder: FolderDataClass, view: View) = CharUtils.onFolderOptions(folder, view)
    override fun onQueryChanged(query: String) = CharUtils.onQueryChanged(query)
    override fun onVisibilityChanged(v: Boolean) {
        // Deferred with a zero delay so the focus change happens after the current visibility
        // update is processed rather than inside it.
        runDelayed(0L) {
            // drop focus from the search field once it is hidden
            if (!v) binding.searchInput.clearFocus()
        }
    }
    /**
     * Shadowed inside the with-block: show() and hide() here are the view extensions, not the
     * Boolean parameter.
     */
    override fun setNoRecordsVisible(show: Boolean) = with(binding.noRecordsFound) { if (show) show() else hide() }
    override fun onBackgroundSelected(dataClass: NoteBg) = CharUtils.onBackgroundSelected(dataClass)
    override fun onFolderLongPress(item: MoveToData) = CharUtils.onFolderLongPress(item)
    override fun onTitleAction(action: String) = CharUtils.onTitleAction(action)

    override fun onIconPicked(icon: String, released: Boolean) {
        // Silently dropped while no listener is set.
        iconListener?.onIconPicked(icon, released)
    }

    override fun onColorPicked(color: Int) {
        // no-op
    }

}
