/*
 * Runs the Home notes screen. On view creation it asks the view models for the saved sort order
 * and layout. Notes are observed only from inside the layout callback, and showNotes pushes each
 * list into the adapter. The selection bar's buttons act on adapter.host, the current selection:
 * trash asks for confirmation first, copy and move go through the folder-notes view model, and
 * share uses the single selected note. The more-options popup and the folder drop-down are built
 * fresh each time they open. The drop-down is kept in dropDown so the selection handler built from
 * it can reach it.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.activity.CreateNoteActivity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.data.AdapterParams
import app.data.FolderInfo
import app.data.MoveToData
import app.home.FolderNoteAdapter
import app.home.NoteListAdapter
import app.layout.binding.HomeBinding
import app.layout.binding.ThreeTextBinding
import app.notes.ui.ViewUtils
import app.notes.ui.getBaseActivity
import app.notes.ui.setVisibleOrGone
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.BaseActivity
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.helpers.others.FolderIconBinder
import com.minetec.unrealnotepad.viewModel.AllNotesViewModel
import com.minetec.unrealnotepad.viewModel.FolderNotesViewModel
import com.minetec.unrealnotepad.viewModel.FoldersViewModel
import kotlinx.coroutines.launch

/**
 * The Home tab: all notes (or one folder's, from the drop-down) in the note list, with the saved
 * layout, body preview and sort order, a more-options popup, and a selection mode for trash, copy,
 * share and move to folder.
 */
class HomeFragment : Fragment(), BlockPickerCallbacks {
    lateinit var binding: HomeBinding
    val allNotesViewModel: AllNotesViewModel by viewModels()
    val folderNotesViewModel: FolderNotesViewModel by viewModels()
    val folderViewModel: FoldersViewModel by viewModels()
    lateinit var adapter: NoteListAdapter
    lateinit var adapterParams: AdapterParams
    var itemAnimator: RecyclerView.ItemAnimator? = null
    /**
     * A Lazy object, not a delegate, so callers read paths.value. requireContext runs only at that
     * first read, which must happen while the fragment is attached.
     */
    val paths = lazy { AppDirectories(requireContext()) }
    /**
     * Replaced on every showFolderDropDown call; each new FolderDropDownListener gets whichever
     * popup is current.
     */
    var dropDown: PopupWindow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        allNotesViewModel.getSortingOption(SortingOptionChangeAction(this))
        // The observer is registered inside the callback handed to NoteRecyclerSetupAction, so
        // showNotes runs only after that callback fires.
        allNotesViewModel.getLayout(NoteRecyclerSetupAction(this, binding) {
            allNotesViewModel.observedNotes.observe(viewLifecycleOwner) { showNotes(it) }
        })
        // Both preference observers run in the view's lifecycle scope, so they stop when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { observeLayoutPreference() }
        viewLifecycleOwner.lifecycleScope.launch { observeShowBodyPreference() }
        binding.trashButton.setOnClickListener {
            showConfirmDialog(getString(R.string.home_trash_confirm), ConfirmDeleteAction(this))
        }
        binding.copyButton.setOnClickListener {
            // Null entries of the selection are dropped before the notes are copied.
            folderNotesViewModel.copyNotes(ArrayList<Any>(adapter.host.filterNotNull()), CopyTextAction(this))
        }
        binding.shareButton.setOnClickListener {
            (adapter.host.firstOrNull() as Note?)?.let { ViewUtils.shareNote(requireContext(), it) }
            exitSelectionMode()
        }
        // The selection bar stands in for the selection popup: its move entry is that popup's (kind 3).
        binding.moveButton.setOnClickListener(HomeMenuClickListener(PopupWindow(requireContext()), this, 3))
        binding.moreButton.setOnClickListener { showMoreOptions(it) }
        // The folder query runs once per view creation, right after the buttons are wired.
        FoldersQueryAction(this)()
        binding.folderName.setOnClickListener { showFolderDropDown(it) }
    }

    /** Home's more-options popup (settings, new folder, more options), below the more button. */
    fun showMoreOptions(anchor: View) {
        val popupBinding = ThreeTextBinding.inflate(layoutInflater)
        val popup = BaseActivity.createPopupWindow(popupBinding.frame)
        HomeMoreOptionsSetup(this)(popupBinding, popup)
        popup.showAsDropDown(anchor)
    }

    /** The folder drop-down: the no-folder row (all notes) and the top-level folders, below the folder name. */
    fun showFolderDropDown(anchor: View) {
        val list = RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }
        list.adapter = FolderNoteAdapter(AdapterParams(layoutInflater, this, folderViewModel.homeTitles, folderViewModel.workTitles,
            defIconColor = ViewUtils.getThemeColor(requireContext()), defIcon = getString(R.string.folder_default_icon),
            emojiText = getString(R.string.emoji_path_marker), loader = FolderIconBinder), 0).apply { items.addAll(folderViewModel.folderList) }
        dropDown = BaseActivity.createPopupWindow(FrameLayout(requireContext()).apply { addView(list) })
        // The !! cannot fail because the field was assigned on the line above.
        dropDown!!.showAsDropDown(anchor)
    }

    /** A folder row of the drop-down; its no-folder row reports -1 through select. */
    override fun onFolderSelected(folderId: Int) = FolderDropDownListener(dropDown, this).passFolderFromDropDown(folderId)

    override fun select(position: Int) = FolderDropDownListener(dropDown, this).passFolderFromDropDown(position)

    /** The folder picked in MoveToFolderFragment: the selected notes move there. */
    override fun moveNoteToFolder(folder: MoveToData) {
        folderNotesViewModel.moveNotesToFolder(folder.id, ArrayList<Any>(adapter.host.filterNotNull()),
            MoveNoteToFolderAction(this, folder))
    }

    fun baseActivity() = getBaseActivity()

    fun showNotes(notes: List<Note>) {
        binding.emptyState.setVisibleOrGone(notes.isEmpty())
        binding.recyclerView.setVisibleOrGone(notes.isNotEmpty())
        // The loaded count follows the list size; an empty list sets it to 0 and shows the empty
        // state instead of the list.
        allNotesViewModel.loadedPage = notes.size
        adapter.replaceItems(notes)
    }

    /**
     * 0 grid, 1 staggered grid, 2 list; with save the layout is stored for the next start.
     */
    fun setViewMode(layout: Int, save: Boolean) {
        // The adapter receives the layout code itself (0, 1 or 2), not a number of columns.
        adapter.columnCount = layout
        // The adapter is detached before the layout manager is replaced, so no views laid out by
        // the old manager carry over.
        binding.recyclerView.adapter = null
        // Any code other than 0 or 1, for example 2 or 5, gets the single-column list.
        binding.recyclerView.layoutManager = when (layout) {
            0 -> GridLayoutManager(requireContext(), 2)
            1 -> StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            else -> LinearLayoutManager(requireContext())
        }
        LoadListAction(binding, this)(1)
        if (save) folderNotesViewModel.setLayout(layout)
    }

    fun scrollToTop() = ScrollToTopAction(this)()

    fun exitSelectionMode() = adapter.clearSelection()

    fun showConfirmDialog(message: String, onConfirm: () -> Unit) =
        ViewUtils.showConfirmDialog(requireContext(), message, onConfirm)

    fun copyText(message: String) = ViewUtils.showShortToast(requireContext(), message)

    /**
     * Back leaves selection mode first; otherwise (also before the list is built) the caller handles it.
     */
    fun navigateBack(onNotHandled: () -> Unit) {
        // The isInitialized check keeps a back press that comes before the list is built from
        // touching the lateinit adapter.
        if (::adapter.isInitialized && adapter.host.isNotEmpty()) exitSelectionMode() else onNotHandled()
    }

    /** After the editor saved a note: the list is queried again and shown from the top. */
    fun reloadNotes() {
        allNotesViewModel.getSortingOption(SortingOptionChangeAction(this))
        scrollToTop()
    }

    override fun onNoteClick(note: Note) {
        startActivity(
            Intent(requireContext(), CreateNoteActivity::class.java)
                .putExtra(getString(R.string.extra_note_id), note.id)
        )
    }

    override fun onNoteSelectionChanged(list: List<Note?>) {
        binding.selectionBar.setVisibleOrGone(list.isNotEmpty())
        // share is offered for exactly one selected note; with 0 or 2 or more selected the button
        // is gone.
        binding.shareButton.setVisibleOrGone(list.size == 1)
        binding.selectionCount.text = list.size.toString()
    }
}

/** Shows the drop-down's folder (or "All Notes") above the list. */
fun bindFolderHeader(homeFragment: HomeFragment, folderInfo: FolderInfo?) {
    // A null folderInfo sets null text, which leaves the header empty.
    homeFragment.binding.folderName.text = folderInfo?.name
}
