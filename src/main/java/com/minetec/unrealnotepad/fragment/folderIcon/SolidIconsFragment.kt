/*
 * Shows icon names in a five-column grid, filters them as the user types in the search field, and
 * relays each pick to iconListener. onCreateView sets binding, starts prepareList in
 * lifecycleScope and registers the fragment for keyboard visibility events, so binding exists
 * before those callbacks fire.
 */
package com.minetec.unrealnotepad.fragment.folderIcon

import databinding.SolidIconsBinding
import app.notes.ui.hide
import app.notes.ui.ViewUtils.Companion.runDelayed
import app.notes.ui.show
import listeners.NoteActionListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.home.StringListAdapter
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.ItemDecoration
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import kotlinx.coroutines.launch
import callbacks.BlockPickerCallbacks
import callbacks.FolderIconCallbacks

/**
 * Icon picker page that forwards picks to iconListener; the search field filters the icons by name.
 */
class SolidIconsFragment : Fragment(), BlockPickerCallbacks, NoteActionListener {

    /**
     * Null until setIconCallback runs, so picks made before then are dropped.
     */
    var iconListener: FolderIconCallbacks? = null
    fun setIconCallback(callback: FolderIconCallbacks) { iconListener = callback }
    lateinit var binding: SolidIconsBinding
    /**
     * Created with the fragment, before any view exists; SearchTextWatcher reaches the filter
     * through this field.
     */
    val adapter = StringListAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.solid_icons, container, false)
        binding = SolidIconsBinding.bind(root)
        with(binding) {
            recyclerView.addItemDecoration(ItemDecoration(root.context, R.dimen.list_padding))
            recyclerView.layoutManager = GridLayoutManager(root.context, 5)
            recyclerView.adapter = adapter
            lifecycleScope.launch { prepareList() }

            // Passing viewLifecycleOwner ties the listener to this view's lifecycle.
            KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner, this@SolidIconsFragment)

            searchInput.addTextChangedListener(SearchTextWatcher(this, this@SolidIconsFragment))
            // Clearing the text runs the watcher, which hides this button and filters with empty
            // text.
            clearSearch.setOnClickListener { searchInput.setText("") }
        }
        return root
    }

    override fun onVisibilityChanged(v: Boolean) {
        runDelayed(0L) {
            // drop focus from the search field once it is hidden
            if (!v) binding.searchInput.clearFocus()
        }
    }
    override fun showEmptyView(show: Boolean) = with(binding.noRecordsFound) { if (show) show() else hide() }

    override fun onPathSelected(icon: String, released: Boolean) {
        iconListener?.onIconSelected(icon, released)
    }

}
