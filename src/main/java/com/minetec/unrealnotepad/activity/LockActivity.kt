/*
 * Shows the locked notes and folders behind device authentication, and lets the user sort, change
 * the layout of, and act on a selection of them. The observer set up in registerListener stores
 * each locked-items list in the view model and passes it to prepareList. prepareList drops items
 * already reachable through a listed folder, adds heading rows, sorts the notes by the saved
 * option and hands the result to the adapter. The view model's lockStatus and openedInternally
 * flags work with onStop and onResume: the screen re-locks when left for another app, but not when
 * it opens its own note or folder screens. Selection callbacks from the adapter switch the toolbar
 * and decide which options menu the more button opens.
 */
package com.minetec.unrealnotepad.activity

import app.home.NoteListAdapter as NotesAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.fragment.MoveToFolderFragment
import com.minetec.unrealnotepad.entity.LockStatus
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.ItemDecoration
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.helpers.others.CustomStaggeredGridLM
import com.minetec.unrealnotepad.viewModel.FolderNotesViewModel
import com.minetec.unrealnotepad.viewModel.FoldersViewModel
import com.minetec.unrealnotepad.viewModel.LockActivityViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import databinding.ActivityLockBinding
import databinding.BottomSheetLockOptionsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.ItemActionListener
import app.data.AdapterParams
import app.data.MoveToData as FolderItem
import app.data.FNotes as NoteFolderItem
import org.json.JSONException
import app.notes.ui.ViewUtils.Companion.showShortToast as showToast
import app.notes.ui.addBackPressCallback as onBackPressed
import app.notes.ui.beginFadeBoundsTransition as animateChanges
import app.notes.ui.clearCompoundDrawables as clearDrawables
import app.notes.ui.disableScrollFlags as disableScroll
import app.notes.ui.enableScrollFlags as enableScroll
import app.notes.ui.hide
import app.notes.ui.resolveThemeColor as getAttrColor
import app.notes.ui.setEndDrawable as setDrawableEnd
import app.notes.ui.setVisibleOrGone as showIf
import app.notes.ui.shareNote
import app.notes.ui.show
import app.notes.ui.showSnackbar
import app.notes.ui.toFolderEntity as toFolder

class LockActivity :
    BaseActivity(), View.OnClickListener, ItemActionListener {

    /**
     * LazyThreadSafetyMode.NONE skips synchronisation, so this and the other lazy fields must only
     * be first read on one thread, here the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityLockBinding.inflate(layoutInflater) }
    /**
     * Holds the lock state, the openedInternally flag, the current selection, the last observed
     * item list and the saved sort and layout options for this screen.
     */
    private val viewModel: LockActivityViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[LockActivityViewModel::class.java]
    }
    private val folderViewModel: FoldersViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[FoldersViewModel::class.java]
    }
    private val folderNotesViewModel: FolderNotesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[FolderNotesViewModel::class.java]
    }

    /**
     * Assigned only inside the callbacks in setUpRecyclerView, so every read of it depends on
     * those callbacks having already run.
     */
    private lateinit var adapter: NotesAdapter
    /**
     * One two-column grid manager is reused for every switch back to grid, so the span lookup that
     * prepareList installs on it stays attached.
     */
    private val gridManager by lazy(LazyThreadSafetyMode.NONE) { GridLayoutManager(this, 2) }

    private lateinit var itemDecor: RecyclerView.ItemDecoration

    /**
     * Used to check for the downloaded emoji directory and passed to the folder edit dialog.
     */
    private val paths: AppDirectories by lazy(LazyThreadSafetyMode.NONE) { AppDirectories(binding.root.context) }

    /**
     * Builds the rows shown in the list: a folders heading, then the folders, then a notes
     * heading, then pinned notes before unpinned ones, each group sorted by the saved option. The
     * work runs in a coroutine after the sort option arrives, and an empty input clears the
     * adapter at once.
     */
    private fun prepareList(data: List<NoteFolderItem>) {
        binding.apply {
            // Stays 0 when no folders are shown, so the notes heading then sits at index 0 and the
            // span lookup treats only that row as full width.
            var notesHeadingPosition = 0       //here position belongs to an heading / title
            val tempList = arrayListOf<NoteFolderItem>()

            tempList.clear()

            if (data.isNotEmpty()) {

                // The sort option comes back through a callback, so the list is built inside it on
                // lifecycleScope and not on the calling path.
                viewModel.getSortOption { option ->
                    lifecycleScope.launch {

                        // viewType 1 rows are folders and viewType 2 rows are notes; either key
                        // may be missing, which leaves that list null and its block skipped.
                        val grouped = data.groupBy { it.viewType }

                        val folderList = grouped[1]
                        val notesList = grouped[2]

                        val finalNoteList = arrayListOf<NoteFolderItem>()
                        val finalFolderList = arrayListOf<NoteFolderItem>()

                        // lifecycleScope runs on the main dispatcher, so the two async blocks
                        // interleave on one thread and do not run in parallel; each writes only
                        // its own result list.
                        awaitAll(
                            async {
                                notesList?.apply {
                                    // Notes whose parentId is 1 are always kept, whatever folders
                                    // are present.
                                    finalNoteList.addAll(filter { it.parentId == 1 })

                                    val otherNotes = filter { it.parentId != 1 }
                                    if (otherNotes.isNotEmpty()) {
                                        if (folderList != null) {
                                            //adding only those notes whose folder is not in the list
                                            for (note in otherNotes) {
                                                // A note is hidden when any listed folder has its
                                                // parentId as id. For example, with folder 7 in the
                                                // list, a note with parentId 7 is dropped and only
                                                // reachable by opening that folder, while a note
                                                // with parentId 9 stays when no folder 9 is listed.
                                                val inFolder = folderList.count { note.parentId == it.id } > 0
                                                if (!inFolder) {
                                                    finalNoteList.add(note)
                                                }
                                            }
                                        } else {
                                            // With no folders in the data, every remaining note is
                                            // shown directly.
                                            finalNoteList.addAll(otherNotes)
                                        }
                                    }
                                }
                            },
                            async {
                                folderList?.apply {
                                    //top level folders
                                    val rootFolders = filter { it.parentId == 0 }
                                    finalFolderList.addAll(rootFolders)

                                    val subFolders = filter { it.parentId != 0 }
                                    if (subFolders.isNotEmpty()) {
                                        //adding only those folders whose parent is not in the list
                                        for (folder in subFolders) {
                                            // Only root folders are checked as parents. A
                                            // subfolder of folder 3 is dropped when 3 is a listed
                                            // root, but a subfolder whose parent is itself a
                                            // listed non-root folder is still shown.
                                            val inFolder = rootFolders.count { folder.parentId == it.id } > 0
                                            if (!inFolder) {
                                                finalFolderList.add(folder)
                                            }
                                        }
                                    }
                                }
                            }
                        )

                        //folders
                        if (finalFolderList.isNotEmpty()) {
                            // A heading row uses id 0, the heading string as its title, no
                            // children and a blank background; the adapter also receives the
                            // heading strings through AdapterParams.
                            tempList.add(
                                NoteFolderItem(
                                    0,
                                    getString(R.string.lock_folders_heading),
                                    emptyList(),
                                    true,
                                    NoteBg(0, 0, null)
                                )
                            )
                            // Folders are always sorted by title, whatever the saved sort option
                            // is.
                            tempList.addAll(finalFolderList.sortedBy { it.title })
                            // The notes heading goes at this index. For example, with three
                            // folders the folders heading is at 0, the folders fill 1 to 3, and
                            // the size of 4 becomes the notes heading index.
                            notesHeadingPosition = tempList.size
                        }

                        //notes
                        if (finalNoteList.isNotEmpty()) {
                            // first holds the pinned notes and second the rest, so pinned notes
                            // are listed ahead of unpinned ones under each sort.
                            val notes = finalNoteList.partition { it.isPinned }

                            if (notes.first.isNotEmpty() || notes.second.isNotEmpty()) {
                                tempList.add(
                                    NoteFolderItem(
                                        0,
                                        getString(R.string.lock_notes_heading),
                                        emptyList(),
                                        true,
                                        NoteBg(0, 0, null)
                                    )
                                )
                            }

                            //1. name | 2. date created | 3. date updated
                            when (option) {
                                // Title order, ascending.
                                1 -> {
                                    tempList.addAll(notes.first.sortedBy { it.title })
                                    tempList.addAll(notes.second.sortedBy { it.title })
                                }
                                // Ascending id is used as the creation order.
                                2 -> {
                                    tempList.addAll(notes.first.sortedBy { it.id })
                                    tempList.addAll(notes.second.sortedBy { it.id })
                                }
                                // Newest modification first.
                                3 -> {
                                    tempList.addAll(notes.first.sortedByDescending { it.modifiedTime })
                                    tempList.addAll(notes.second.sortedByDescending { it.modifiedTime })
                                }
                            }
                        }

                        //headings take the full row
                        gridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int =
                                if (position == 0 || position == notesHeadingPosition) gridManager.spanCount else 1
                        }

                        // The final list is handed to the adapter on the main dispatcher.
                        withContext(Dispatchers.Main) {
                            adapter.replaceItems(tempList)
                        }
                    }
                }

            } else {
                // Nothing to show, so the adapter is emptied without reading the sort option; the
                // span lookup from the last build is left in place.
                adapter.replaceItems(emptyList())
            }
        }
    }

    /**
     * Holds the layout value that setLayout treats as the grid case.
     */
    companion object {

        //0. grid | 1. Stagger | 2. linear
        const val DEFAULT_LAYOUT_OPTION = 0
    }

    /**
     * Runs the shared authentication flow with the unlock-note title and passes success through as
     * its callback.
     */
    private fun launchAuth(success: () -> Unit) {
        val title = getString(R.string.lock_unlock_note)
        launchAuthentication(title, { success() })
    }

    /**
     * Hides the list and marks the screen LOCKED before asking for authentication. If the user
     * leaves without authenticating, onResume sees LOCKED and asks again.
     */
    private fun lockNoteAndAskUnlock() {
        binding.apply {
            //hide notes rv and empty text, set lock icon
            lockRecyclerview.hide()
            lockEmptyNotes.hide()
            lockNotesImmediately.setImageResource(R.drawable.ic_lock_round)

            viewModel.lockStatus = LockStatus.LOCKED

            launchAuth {
                // Reached only through the authentication callback. It restores the list and shows
                // the empty text when the adapter holds no rows.
                viewModel.lockStatus = LockStatus.UNLOCKED

                binding.apply {
                    //show notes rv, set lock icon
                    lockRecyclerview.show()
                    lockNotesImmediately.setImageResource(R.drawable.note_locked)

                    if (adapter.items.size <= 0) {
                        lockEmptyNotes.show()
                    }
                }
            }
        }
    }


    /**
     * Applies a layout option: 0 is the shared grid with fixed size, 1 is a staggered grid without
     * item animations, 2 is a vertical linear list with the default animator, and any other value
     * falls back to the staggered grid. The grid branch leaves the item animator as it was. The
     * adapter is set again after the manager changes, and save is false when restoring the stored
     * choice at startup.
     */
    private fun setLayout(option: Int, save: Boolean) {
        // The adapter receives the raw option value, not a real column count.
        adapter.columnCount = option

        //saving layout option preference
        if (save) viewModel.saveLayoutOption(option)


        val binding = binding


        val currentLayoutManager =
            (if (option == DEFAULT_LAYOUT_OPTION) {
                binding.lockRecyclerview.setHasFixedSize(true)
                gridManager
            } else {

                //0. grid | 1. stagger | 2. linear
                when (option) {
                    1 -> {
                        binding.lockRecyclerview.itemAnimator = null
                        CustomStaggeredGridLM()
                    }
                    2 -> {
                        binding.lockRecyclerview.itemAnimator = DefaultItemAnimator()
                        LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    }
                    else -> {
                        binding.lockRecyclerview.itemAnimator = null
                        CustomStaggeredGridLM()
                    }
                }

            })


        //setting selected layout adapter
        binding.lockRecyclerview.layoutManager = currentLayoutManager
        binding.lockRecyclerview.adapter = adapter
    }


    /**
     * Routes the toolbar buttons by view id. A null view or any other id does nothing.
     */
    override fun onClick(v: View?) {
        val binding = binding

        when (v?.id) {

            binding.lockNotesImmediately.id -> {
                lockNoteAndAskUnlock()
            }

            // With a selection, a popup anchored to the button offers bulk actions; otherwise the
            // sort and layout sheet opens.
            binding.lockMoreOptions.id -> {
                if (viewModel.selectedItems.isNotEmpty()) {
                    showNotesSelectedMoreOptions(v)
                } else {
                    showMoreOptions()
                }
            }

            // Goes through the dispatcher so the callback registered in registerListener decides
            // between clearing the selection and finishing.
            binding.lockBack.id -> onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * The view is the more-options button passed on from onClick. Each action dismisses the popup
     * first. Delete and unlock ask for authentication here, move asks for it later in
     * moveNoteToFolder, and archive and share run without it.
     */
    private fun showNotesSelectedMoreOptions(v: View?) {
        showAnchoredPopup(v!!) { binding, popup ->
            binding.apply {
                deleteOption.setOnClickListener {
                    popup.dismiss()
                    launchAuth { checkConfirmation() }
                }
                archiveOption.setOnClickListener {
                    popup.dismiss()
                    // A copy of the selection is passed, and the selection is cleared only from
                    // the completion callback.
                    folderNotesViewModel.archiveFNotes(viewModel.selectedItems.toMutableList()) {
                        showToast(getString(R.string.notes_archived))
                        adapter.clearSelection()
                    }
                }
                moveOption.setOnClickListener {
                    popup.dismiss()
                    showMoveToFolderSheet(this@LockActivity)
                }
                shareNote.setOnClickListener {
                    popup.dismiss()
                    // Shares the one note the view model picks from the selection.
                    viewModel.getSelectedNote { n ->
                        shareNote(n)
                    }
                }
                lockOption.setOnClickListener {
                    popup.dismiss()
                    launchAuth { unlockNotes() }
                }
            }
        }
    }


    /**
     * Asks for confirmation, then moves a copy of the current selection to the recycle bin and
     * clears the selection once that finishes.
     */
    private fun checkConfirmation() {
        showBasicActionBottomSheet(
            getString(R.string.are_you_sure_delete),
            getString(R.string.delete_selected_notes_confirmation),
            getString(R.string.yes),
            getString(R.string.no),
            true, {
            folderNotesViewModel.trashSelectedFNotes(viewModel.selectedItems.toMutableList()) {
                showToast(getString(R.string.notes_moved_to_recycle_bin))
                adapter.clearSelection()
            }
        })
    }

    /**
     * Passes the current selection to the view model to remove its lock, then reports success and
     * clears the selection.
     */
    private fun unlockNotes() {
        viewModel.unlockNotes(viewModel.selectedItems) {
            showToast(getString(R.string.unlockedSuccessfully))
            adapter.clearSelection()
        }
    }

    /**
     * Opens the shared folder dialog in edit mode for this folder. The dialog's result goes to
     * createUpdateFolderLogic with the folder view model. Of the other two callbacks, one does
     * nothing and the other sets RESULT_OK.
     */
    private fun editFolder(folder: Folders) {
        showFolderDialog(
            folderViewModel,
            folder,
            true,
            paths,
            { },
            { setResult(RESULT_OK) },
            { b, d, isEdit, folders ->
                createUpdateFolderLogic(b, d, isEdit, folders, folderViewModel)
            }
        )
    }

    /**
     * Deletes the folder after confirmation. When parent is true, the activity finishes after the
     * snackbar; from this screen it is always called with false.
     */
    private fun deleteFolder(folder: Folders, parent: Boolean) {
        showBasicActionBottomSheet(
            getString(R.string.delete_folder),
            getString(R.string.delete_folder_message),
            getString(R.string.delete),
            getString(R.string.no),
            true, {
            folderViewModel.deleteFolder(folder) {
                binding.root.showSnackbar(getString(R.string.folder_deleted))
                if (parent) {
                    finish()
                }
            }
        })
    }


    /**
     * Opens the sheet for choosing the layout and sort order. The current choices are shown from
     * the saved options, and every change is saved before it is applied.
     */
    private fun showMoreOptions() {
        BottomSheetLockOptionsBinding.inflate(layoutInflater).apply {
            val dialog = BottomSheetDialog(
                root.context,
                R.style.AppBottomSheetDialogTheme
            )
            dialog.setOnShowListener {
            }
            dialog.setContentView(root)

            // Pre-selects the tab whose index equals the saved layout option; an index with no tab
            // selects nothing.
            viewModel.getLayoutOption { layout ->
                layoutTabs.getTabAt(layout)?.select()
            }

            // Options 1 and 2 get the check mark. Any other value, including 3, returns without
            // changing the sheet.
            viewModel.getSortOption { option ->
                val selected = when (option) {
                    1 -> sortByName
                    2 -> sortByDateCreated
                    else -> return@getSortOption
                }
                selected.setDrawableEnd(R.drawable.ic_sort_check)
                sortByDateUpdated.clearDrawables()
            }

            layoutTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tab positions double as layout options, and the choice is saved.
                    setLayout(tab.position, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })

            // Each sort button saves its option first, then moves the check mark and rebuilds the
            // list from the last observed items, so the new order appears without waiting for new
            // data.
            sortByName.setOnClickListener {
                viewModel.saveSortOption(1) {
                    sortByName.setDrawableEnd(R.drawable.ic_sort_check)
                    sortByDateCreated.clearDrawables()
                    sortByDateUpdated.clearDrawables()
                    prepareList(viewModel.allItems)
                }
            }
            sortByDateCreated.setOnClickListener {
                viewModel.saveSortOption(2) {
                    sortByDateCreated.setDrawableEnd(R.drawable.ic_sort_check)
                    sortByName.clearDrawables()
                    sortByDateUpdated.clearDrawables()
                    prepareList(viewModel.allItems)
                }
            }
            sortByDateUpdated.setOnClickListener {
                viewModel.saveSortOption(3) {
                    sortByDateUpdated.setDrawableEnd(R.drawable.ic_sort_check)
                    sortByName.clearDrawables()
                    sortByDateCreated.clearDrawables()
                    prepareList(viewModel.allItems)
                }
            }

            dialog.show()
        }
    }


    /**
     * setUpRecyclerView runs before registerListener. The analytics call is wrapped because
     * building the event can throw JSONException, which is only printed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setUpRecyclerView()
        registerListener()

        try {
            MixpanelHelper.trackEvent("Lock Activity")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Waits for the saved layout and the show-note-body setting, then builds the adapter from the
     * current dimensions and theme colours, attaches the decoration and applies the saved layout
     * without saving it again.
     */
    private fun setUpRecyclerView() {
        binding.apply {
            viewModel.getLayoutOption { layout ->
                folderNotesViewModel.getShowNoteBody { enabled ->
                    lockRecyclerview.itemAnimator

                    itemDecor = ItemDecoration(this@LockActivity, R.dimen.note_list_stroke)

                    val itemSpacing = resources.getDimensionPixelSize(R.dimen.note_list_stroke)
                    val itemSpacingInner = resources.getDimensionPixelSize(R.dimen.note_list_selected_stroke)
                    val attrColor = getAttrColor(android.R.attr.textColorPrimary)
                    val cardColor = ContextCompat.getColor(this@LockActivity, R.color.note_list_selected_stroke)
                    val inflater = LayoutInflater.from(this@LockActivity)
                    // Tells the adapter whether the emoji directory has been downloaded.
                    val bgDirExists = paths.emojiDir.exists()
                    val accentColor = getAttrColor(androidx.appcompat.R.attr.colorAccent)

                    val config = AdapterParams(
                        inflater,
                        this@LockActivity,
                        strokeWidth = itemSpacing,
                        strokeColor = attrColor,
                        selectedStrokeWidth = itemSpacingInner,
                        selectedStrokeColor = accentColor,
                        defIconColor = attrColor,
                        emojisDownloaded = bgDirExists,
                        showNoteBody = enabled,
                        defCardColor = cardColor,
                        folders = getString(R.string.lock_folders_heading),
                        notes = getString(R.string.lock_notes_heading),
                    )
                    adapter = NotesAdapter(config, 0)

                    // Adds the decoration each time this callback runs.
                    lockRecyclerview.addItemDecoration(itemDecor)
                    setLayout(layout, false)
                }
            }
        }
    }

    /**
     * Wires the toolbar clicks, the back handling and the observer that feeds the list.
     */
    private fun registerListener() {
        binding.apply {
            lockNotesImmediately.setOnClickListener(this@LockActivity)
            lockBack.setOnClickListener(this@LockActivity)
            lockMoreOptions.setOnClickListener(this@LockActivity)

            // Back clears an active selection first and finishes the screen only when nothing is
            // selected.
            this@LockActivity.onBackPressed {
                if (viewModel.selectedItems.isNotEmpty()) {
                    adapter.clearSelection()
                } else {
                    finish()
                }
            }

            // The empty text shows only when the list is empty and the screen is unlocked, so an
            // empty locked screen reveals nothing. allItems is kept so sort changes can rebuild
            // without new data, and the list is asserted non-null.
            viewModel.getLockedItems().observe(this@LockActivity) { list ->
                lockEmptyNotes.showIf(list.isNullOrEmpty() && viewModel.lockStatus == LockStatus.UNLOCKED)
                viewModel.allItems = list!!
                prepareList(list)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Cleared here so that a later onStop with no internal navigation re-locks the screen.
        viewModel.openedInternally = false

        //if lock status is still locked at this stage ask them to unlock again
        if (viewModel.lockStatus == LockStatus.LOCKED) lockNoteAndAskUnlock()
    }

    /**
     * Opening a note or folder sets openedInternally first, so going to those screens does not
     * re-lock. Any other stop marks the screen LOCKED, and onResume then asks for authentication.
     */
    override fun onStop() {
        super.onStop()
        //user switched to another app from this activity, so lock this activity
        if (!viewModel.openedInternally) viewModel.lockStatus = LockStatus.LOCKED
    }

    /**
     * Note rows from the list also arrive here and are sent to onNoteClick. Folder rows open the
     * folder screen with the folder id under the note-position key and the loader flag set.
     */
    override fun onFolderClick(folder: NoteFolderItem) {
        viewModel.openedInternally = true
        // The list reports a note tap here too (ItemActionListener).
        if (folder.viewType == 2) return onNoteClick(folder)
        val intent = Intent(binding.root.context, FolderNotesActivity::class.java)
        intent.putExtra(getString(R.string.layout_config_note_pos), folder.id)
        intent.putExtra(getString(R.string.layout_config_show_loader), true)
        startActivity(intent)
    }

    /**
     * Called by the move-to-folder sheet. After authentication, a copy of the selection moves to
     * the chosen folder and the toast names that folder.
     */
    override fun moveNoteToFolder(folder: FolderItem) {
        launchAuth {
            folderNotesViewModel.moveFNotesToFolder(folder.id, viewModel.selectedItems.toMutableList()) {
                showToast(getString(R.string.all_notes_moved_to) + " " + folder.name)
                adapter.clearSelection()
            }
        }
    }

    /**
     * The note id is sent as a Long under the note-id extra.
     */
    override fun onNoteClick(note: NoteFolderItem) {
        viewModel.openedInternally = true
        startActivity(
            Intent(this, CreateNoteActivity::class.java)
                .putExtra(getString(R.string.extra_note_id), note.id.toLong())
        )
    }

    /**
     * Folder long-press menu: edit opens without authentication, while unlocking and deleting ask
     * for it first. Delete passes parent as false, so this screen stays open.
     */
    override fun longPressFFolder(folder: NoteFolderItem, view: View) {
        super.longPressFFolder(folder, view)
        showMenuPopup(view) { b, popup ->
            b.apply {
                firstText.setOnClickListener {
                    popup.dismiss()
                    editFolder(folder.toFolder())
                }
                unLockFolder.setOnClickListener {
                    popup.dismiss()
                    launchAuth {
                        folderViewModel.unlockFolder(folder.id) {
                            showToast(getString(R.string.folder_unlocked))
                        }
                    }
                }
                secondText.setOnClickListener {
                    popup.dismiss()
                    launchAuth {
                        deleteFolder(folder.toFolder(), false)
                    }
                }
            }
        }
    }

    /**
     * Stores the non-null selected items. The toolbar is switched only when the lock button's
     * visibility has to change. For example, the first selected item hides the lock button, shows
     * the close icon and stops toolbar scrolling, while further selections leave it alone. An
     * empty list restores the lock button, the back icon and scrolling.
     */
    override fun onSelectionChanged(list: List<NoteFolderItem?>) {
        viewModel.selectedItems = list.filterNotNull()
        val empty = list.isEmpty()
        binding.apply {
            if (empty) {
                if (lockNotesImmediately.visibility != View.VISIBLE) {
                    lockNotesImmediately.show()
                    toolbarParent.animateChanges()
                    lockBack.setImageResource(R.drawable.all_notes_back)
                    lockedNotesToolbar.enableScroll()
                }
            } else if (lockNotesImmediately.visibility != View.GONE) {
                lockNotesImmediately.hide()
                toolbarParent.animateChanges()
                lockBack.setImageResource(R.drawable.all_notes_close)
                lockedNotesToolbar.disableScroll()
            }
        }
    }

    // The selection's move: the move-to-folder sheet reports the chosen folder to moveNoteToFolder.
    private fun showMoveToFolderSheet(host: LockActivity) =
        MoveToFolderFragment().apply { listener = host; isNoteMove = true }.show(host.supportFragmentManager, "Move")
}
