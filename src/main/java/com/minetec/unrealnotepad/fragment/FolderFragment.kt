/*
 * Shows the folder screen: six fixed shortcut entries, the default folder and the user's folders,
 * laid out as a grid, a staggered grid or a linear list. onCreateView inflates the binding and
 * then asks the view model for two things. The saved layout builds the adapter, and the sort
 * option picks which LiveData to observe. Each emission rebuilds the view model's selectedFolders
 * list and pushes it to the adapter. Adapter clicks come back through the BlockPickerCallbacks
 * overrides and open other activities, the folder dialog or a long-press popup. The action classes
 * in this package call back into viewModel and showToast.
 */
package com.minetec.unrealnotepad.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.transition.TransitionManager
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.AllNotesActivity
import com.minetec.unrealnotepad.activity.FolderNotesActivity
import com.minetec.unrealnotepad.activity.LockActivity
import com.minetec.unrealnotepad.activity.LockNotesActivity
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.enums.Activities
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.helpers.others.FolderIconBinder
import com.minetec.unrealnotepad.helpers.others.ItemDecoration
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.VerticalSlideTransition
import com.minetec.unrealnotepad.viewModel.FoldersViewModel
import app.data.AdapterParams
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.FolderData
import app.data.MoveToData
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import app.home.MultiViewAdapter
import app.layout.binding.CoordinatorListBinding
import callbacks.BlockPickerCallbacks
import app.notes.ui.ViewUtils
import app.notes.ui.getBaseActivity as requireBaseActivity
import org.json.JSONException

class FolderFragment : Fragment(), BlockPickerCallbacks {

    /**
     * Scoped to this fragment, so it lives as long as the fragment does. LazyThreadSafetyMode.NONE
     * means it must be first read on the main thread only.
     */
    val viewModel: FoldersViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[FoldersViewModel::class.java]
    }
    /**
     * Reads binding, so the first access must come after onCreateView has assigned it.
     */
    val paths: AppDirectories by lazy(LazyThreadSafetyMode.NONE) {
        AppDirectories(binding.root.context)
    }
    lateinit var binding: CoordinatorListBinding
    /**
     * Assigned only inside the getFolderLayout callback. setLayoutMode and observeFolders both
     * read it.
     */
    lateinit var adapter: MultiViewAdapter
    /**
     * One two-column grid manager, reused every time mode 0 is chosen.
     */
    private val gridManager: GridLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
        GridLayoutManager(binding.root.context, 2)
    }
    private val stagger: VerticalSlideTransition by lazy(LazyThreadSafetyMode.NONE) { VerticalSlideTransition() }
    /**
     * Built once, on first read, from the current string resources. The ids run 1 to 6 in the same
     * order as the cases in basicAdapterClick.
     */
    private val topData: List<FolderData> by lazy(LazyThreadSafetyMode.NONE) {
        listOf(
            FolderData(1, getString(R.string.unsorted), 0, "", 0, 0, false, "", R.drawable.ic_unsorted, 2),
            FolderData(2, getString(R.string.starred), 0, "", 0, 0, false, "", R.drawable.ic_star, 2),
            FolderData(3, getString(R.string.locked), 0, "", 0, 0, false, "", R.drawable.ic_lock, 2),
            FolderData(4, getString(R.string.reminder), 0, "", 0, 0, false, "", R.drawable.ic_reminder, 2),
            FolderData(5, getString(R.string.archive), 0, "", 0, 0, false, "", R.drawable.ic_archive, 2),
            FolderData(6, getString(R.string.trash), 0, "", 0, 0, false, "", R.drawable.ic_trash, 2)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false, so the fragment machinery attaches the returned root
        // itself.
        binding = CoordinatorListBinding.inflate(inflater, container, false)
        viewModel.getFolderLayout { mode ->
            val divider = ItemDecoration(
                binding.root.context,
                R.dimen.layout_dividers
            )
            adapter = MultiViewAdapter(AdapterParams(
                inflater = layoutInflater,
                lis = this,
                homeList = viewModel.homeTitles,
                workList = viewModel.workTitles,
                defIconColor = ViewUtils.getThemeColor(binding.root.context),
                emojisDownloaded = paths.facebookSmileysDir.exists(),
                defIcon = getString(R.string.notes_editor_unsaved),
                emojiText = getString(R.string.notes_editor_saved),
                loader = FolderIconBinder
            ))
            binding.list.addItemDecoration(divider)
            // remember is false here, so restoring the saved mode does not write it back to
            // storage.
            setLayoutMode(mode, false)
        }
        // Sort 1 observes folders by name and sort 2 by id. Any other value observes nothing, so
        // the list stays empty.
        viewModel.getFoldersSortingOption { type ->
            when (type) {
                1 -> observeFolders(viewModel.getTopFoldersByName())
                2 -> observeFolders(viewModel.getTopFoldersById())
            }
        }

        binding.icon.setOnClickListener(MultiViewClickListener(this, 0))

        try {
            // Tracks the screen only when a tracker exists and the user has not opted out. A
            // JSONException is printed and swallowed, so the view is still returned.
            MixpanelHelper.mixpanelApi?.let { tracker ->
                if (!tracker.hasOptedOutTracking()) {
                    tracker.track("Folders Fragment", null)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return binding.root
    }

    /**
     * Each call adds another observer tied to viewLifecycleOwner. Observers stop when the view is
     * destroyed.
     */
    fun observeFolders(liveData: LiveData<List<FolderData>>) {
        liveData.observe(viewLifecycleOwner) { rawFolders ->
            if (!rawFolders.isNullOrEmpty()) {
                // Started before the adapter update so the item changes animate with the stagger
                // transition.
                TransitionManager.beginDelayedTransition(binding.list, stagger)
                val selectedFolders = viewModel.selectedFolders
                // The view model's list is reused across emissions; without the clear, entries
                // would pile up each time. Example: raw [A, B] with B's name in notesTitles gives
                // 6 fixed entries + default + A = 8 items.
                selectedFolders.clear()
                selectedFolders.addAll(topData)
                selectedFolders.add(viewModel.defaultFolder)
                selectedFolders.addAll(rawFolders.filter { folder ->
                    !viewModel.notesTitles.contains(folder.folderName)
                })
                adapter.updateItems(selectedFolders)
            } else {
                viewModel.addAllDefaultFolders()
            }
        }
    }

    /**
     * Mode 0 is the two-column grid, 1 a two-column vertical staggered grid, and 2 a linear list.
     * Any other value falls back to the staggered grid. remember true persists the mode through
     * the view model.
     */
    fun setLayoutMode(mode: Int, remember: Boolean) {
        adapter.selectedPosition = mode
        if (remember) viewModel.setFolderLayout(mode)
        val layout = when (mode) {
            0 -> {
                // Only mode 0 reuses the single lazy gridManager. The other modes build a fresh
                // manager on every call. The new-folder banner (view type 3) takes both columns.
                gridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int) = if (adapter.getItemViewType(position) == 3) 2 else 1
                }
                // Set only in mode 0, and it stays set after switching to another mode.
                binding.list.setHasFixedSize(true)
                gridManager
            }
            1 -> StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            2 -> LinearLayoutManager(binding.root.context)
            else -> StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        }
        binding.list.layoutManager = layout
        // The adapter is set again after every layout manager swap.
        binding.list.adapter = adapter
    }

    /**
     * Positions 1, 2 and 4 to 6 open AllNotesActivity with the matching Activities value.
     * Positions 3 and 7 return early, so openAllNotes is skipped. Any other position does nothing.
     */
    override fun basicAdapterClick(position: Int) {
        binding.apply {
            val activity = when (position) {
                1 -> Activities.UNSORTED
                2 -> Activities.STARRED
                3 -> {
                    // Asks for the passcode state asynchronously and picks LockActivity when a
                    // passcode exists, otherwise LockNotesActivity.
                    viewModel.isPassCodeExists { isExists ->
                        val intent = if (isExists) {
                            Intent(root.context, LockActivity::class.java)
                        } else {
                            Intent(root.context, LockNotesActivity::class.java)
                        }
                        startActivity(intent)
                    }
                    return
                }
                4 -> Activities.REMINDER
                5 -> Activities.ARCHIVE
                6 -> Activities.TRASH
                7 -> {
                    requireBaseActivity()?.let { act ->
                        act.showFolderDialog(viewModel, null, false, paths, { }, {}) { dialogBinding, dialog, checked, folder ->
                            act.createUpdateFolderLogic(dialogBinding, dialog, checked, folder, viewModel)
                        }
                    }
                    return
                }
                else -> return
            }
            openAllNotes(activity)
        }
    }

    override fun moveFolderFromFolder(folder: MoveToData) {
        // Does nothing unless layoutType is above 0. The toast shows only for a target id above 0.
        if (viewModel.layoutType > 0) {
            val layout = viewModel.layoutType
            viewModel.moveFolder(layout, folder.id) {
                if (folder.id > 0) {
                    showToast(getString(R.string.init_folder) + " " + folder.name)
                }
            }
        }
    }

    override fun folderLongPressFunction(folder: FolderDataClass, anchorView: View) {
        // The interface's default runs first, then the popup is shown.
        super.folderLongPressFunction(folder, anchorView)
        // In the popup, sup maps to action 0, add to the password action, viewOne to action 2, and
        // viewTwo to action 1. The add row locks the folder here (on Home it deletes with notes).
        requireBaseActivity()?.let { act ->
            act.showSimplePopup(anchorView) { b, popup ->
                b.add.setText(R.string.lock)
                b.sup.setOnClickListener(FolderActionClickListener(popup, this, folder, 0))
                b.add.setOnClickListener(PasswordClickListener(popup, act, this, folder, 0))
                b.viewOne.setOnClickListener(FolderActionClickListener(popup, this, folder, 2))
                b.viewTwo.setOnClickListener(FolderActionClickListener(popup, this, folder, 1))
            }
        }
    }

    override fun folderClick(folder: FolderDataClass) {
        val intent = Intent(binding.root.context, FolderNotesActivity::class.java)
        // The folder id travels under the key from R.string.layout_config_note_pos.
        intent.putExtra(getString(R.string.layout_config_note_pos), folder.folderId)
        startActivity(intent)
    }

    fun openAllNotes(type: Activities) {
        val intent = Intent(requireContext(), AllNotesActivity::class.java)
        // The enum goes through the Serializable putExtra overload; bundle_activites is the key
        // AllNotesActivity reads (R.string.bundle_activites).
        intent.putExtra(getString(R.string.bundle_activites), type)
        startActivity(intent)
    }

    /**
     * The callbacks from here on have no role on this screen and are left empty. They override
     * nothing until the lists that call them declare them in BlockPickerCallbacks.
     */
    fun onIndex(index: Int) {}

    fun onSelect(index: Int) {}

    fun onEmpty() {}

    fun onEvent() {}

    fun onScale(scale: Float) {}

    fun onBackupClick(backup: Backups) {}

    fun onNoteClick(note: FNotes) {}

    fun onDismiss() {}

    fun onSortingChanged(type: Int) {}

    fun onToggle(isVertical: Boolean) {}

    fun onRefresh() {}

    fun onCount(size: Int) {}

    fun onSearchResult(data: SearchData?) {}

    fun onDone() {}

    fun onNote(note: Note) {}

    fun onChooseNote(selection: ChooseNoteData) {}

    fun onPhoto(photo: UnsplashPhoto, size: Int) {}

    fun onRange(lower: Float, upper: Float) {}

    fun onRecent(recent: RecentData) {}

    /**
     * Reads binding, so calling this before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    fun showToast(text: String) {
        ViewUtils.showShortToast(binding.root.context, text)
    }
}
