/*
 * Shows one folder's contents: its subfolders as rows at the top, then its notes, in a grid,
 * staggered or list layout, with the folder's name and icon in the header. onCreate reads the
 * folder id and the loading flag from the intent, builds the adapter once the saved layout
 * arrives, and observes the folder's notes. Each emission is mapped to rows, sorted by sortOrder
 * and passed to prepareList, which fetches the subfolders before filling the adapter. The view
 * model holds the shared state (notes, selectedNotes, currentFolder, layout) that the menus for
 * sorting, layout, rename, delete, new items and bulk delete or trash all read.
 */
package com.minetec.unrealnotepad.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import app.data.AdapterParams
import app.data.FNotes
import app.data.MoveToData
import app.home.NoteListAdapter
import callbacks.BlockPickerCallbacks
import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.helpers.others.CustomStaggeredGridLM
import com.minetec.unrealnotepad.helpers.others.FolderIconBinder
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.VerticalSlideTransition as Stagger
import com.minetec.unrealnotepad.viewModel.FolderNotesViewModel
import com.minetec.unrealnotepad.viewModel.FoldersViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import app.layout.binding.ActivityFolderNotesBinding
import app.layout.binding.FolderDialogBinding as DialogFolderBinding
import databinding.SheetFolderOptionsBinding
import app.notes.ui.ViewUtils

import kotlin.LazyThreadSafetyMode

import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the click listener for the header views and as the callback target of the list
 * adapter, whose folder, note, move and selection events arrive through the overrides below.
 */
class FolderNotesActivity : BaseActivity(), View.OnClickListener,
    BlockPickerCallbacks {

    /**
     * Created on first access; NONE skips locking, so this and the other NONE lazies must only be
     * reached from one thread.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityFolderNotesBinding.inflate(layoutInflater) }
    val viewModel: FolderNotesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[FolderNotesViewModel::class.java]
    }

    val folderViewModel: FoldersViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[FoldersViewModel::class.java]
    }

    /**
     * Reads binding.root, so its first access also inflates the binding.
     */
    private val paths by lazy(LazyThreadSafetyMode.NONE){ AppDirectories(binding.root.context) }

    /**
     * Assigned only in the getLayout callback; prepareList checks isInitialized because the notes
     * can arrive before it.
     */
    lateinit var adapter: NoteListAdapter
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * The list's default animator, kept so list mode can put it back after staggered mode clears
     * it.
     */
    private var itemAnimator: RecyclerView.ItemAnimator? = null

    /**
     * Two columns, reused for every grid list; prepareList replaces its span lookup each time so
     * subfolder rows can span both columns.
     */
    private val gridManager by lazy(LazyThreadSafetyMode.NONE) { GridLayoutManager(this, 2) }
    private val stagger by lazy(LazyThreadSafetyMode.NONE) { Stagger() }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)

        viewModel.apply {
            // The extra is used as this screen's folder id throughout (header lookup, notes query,
            // parent of new subfolders, new note target); 0 means no folder, and then the header
            // lookup is skipped.
            layout = intent.getIntExtra(getString(R.string.layout_config_note_pos), 0)
            loading = intent.getBooleanExtra(getString(R.string.layout_config_show_loader), false)
        }

        if (viewModel.layout > 0) {
            // A null folder leaves the header unset and currentFolder null, so the rename and
            // delete menu items then do nothing.
            viewModel.getFolder(viewModel.layout) { folder ->
                folder?.let { setupFolder(it) }
            }
        }

        // The list: the open folder's subfolders (folder rows) then its notes (note rows), in the
        // saved layout.
        viewModel.getLayout { mode ->
            adapter = NoteListAdapter(AdapterParams(
                inflater = layoutInflater,
                lis = this,
                homeList = folderViewModel.homeTitles,
                workList = folderViewModel.workTitles,
                defIconColor = ViewUtils.getThemeColor(this),
                emojisDownloaded = paths.facebookSmileysDir.exists(),
                defIcon = getString(R.string.default_folder_icon),
                emojiText = getString(R.string.no_default_icon),
                loader = FolderIconBinder
            ), 0)
            // Saved before setLayoutMode can set the list's animator to null.
            itemAnimator = binding.folderNotesRv.itemAnimator
            // false: restoring the saved mode doesn't write it back.
            setLayoutMode(mode, false)
        }
        // Sorting uses whatever sortOrder holds when notes arrive; until this callback runs that
        // is 0, last updated first.
        viewModel.getSortOrder { order -> sortOrder = order }
        // Each emission of the folder's notes becomes rows via noteRow, is sorted, and replaces
        // the whole list through prepareList.
        viewModel.getFolderNotes(viewModel.layout).observe(this) { notes -> prepareList(sorted(notes.map { noteRow(it) })) }
        binding.homeBack.setOnClickListener(this)
        binding.folderNotesEmoji.setOnClickListener(this)
        binding.toolbarMore.setOnClickListener(this)
        binding.allNotesNewNote.setOnClickListener(this)

        try {
            val mixpanel = MixpanelHelper.mixpanelApi
            // Tracks the screen only when the analytics client exists and the user hasn't opted
            // out.
            if (mixpanel != null && !mixpanel.hasOptedOutTracking()) {
                mixpanel.track("Folder Notes Activity", null)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /** Shows the folder's name and icon in the header and reports the selection. */
    private fun setupFolder(folder: Folders) {
        val folderName = folder.folderName
        binding.folderName.text = folderName
        // Kept so the options sheet can rename or delete this folder later.
        viewModel.currentFolder = folder

        val folderIcon = folder.folderIcon
        val mFolderIcon = getString(R.string.no_default_icon)
        val folderTextColor = ViewUtils.getThemeColor(this@FolderNotesActivity)
        // A custom icon shows when it is non-blank and either the emoji directory exists or the
        // icon lacks the no_default_icon text; e.g. an icon holding that text with no emoji
        // directory falls through to the default icons.
        val isCustomIcon = folderIcon.isNotBlank()

        with(binding) {
            if (isCustomIcon && paths.facebookSmileysDir.exists()
                || (folderIcon.isNotBlank() && !folderIcon.contains(mFolderIcon))
            ) {
                // Icons containing the no_default_icon text are loaded as images by Glide; any
                // other text is shown as a glyph in iconHolder.
                if (folderIcon.contains(mFolderIcon)) {
                    Glide
                        .with(root.context)
                        .load(folderIcon)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .into(folderNotesEmoji)
                    ViewUtils.hide(iconHolder)
                    ViewUtils.show(folderNotesEmoji)
                } else {
                    iconHolder.text = folderIcon
                    val folderColor = folder.folderColor
                    // A colour of 0 means none was chosen, so the theme colour is used.
                    if (folderColor == 0) {
                        iconHolder.setTextColor(
                            folderTextColor
                        )
                    } else {
                        iconHolder.setTextColor(folderColor)
                    }
                    ViewUtils.hide(folderNotesEmoji)
                    ViewUtils.show(iconHolder)
                }
            } else {
                // No usable custom icon: the name picks a built-in drawable, work titles checked
                // before home titles, else the default glyph.
                val fName = folderName

                if (folderViewModel.workTitles.contains(fName)) {
                    folderNotesEmoji.setImageResource(R.drawable.folder_favorite)
                    ViewUtils.hide(iconHolder)
                    ViewUtils.show(folderNotesEmoji)
                } else if (folderViewModel.homeTitles.contains(fName)) {
                    folderNotesEmoji.setImageResource(R.drawable.folder_home)
                    ViewUtils.hide(iconHolder)
                    ViewUtils.show(folderNotesEmoji)
                } else {
                    iconHolder.text = getString(R.string.default_folder_icon)
                    val folderColor = folder.folderColor
                    if (folderColor == 0) iconHolder.setTextColor(
                        folderTextColor
                    )
                    else iconHolder.setTextColor(folderColor)
                    ViewUtils.hide(folderNotesEmoji)
                    ViewUtils.show(iconHolder)
                }
            }
        }

        val obj =
            JSONObject()
                .put("Folder Name", folderName)
        try {
            MixpanelHelper.mixpanelApi?.track("Selected Folder", obj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * primary (reached after authentication) deletes the selected notes; otherwise the sheet
     * offers to move them to trash.
     */
    private fun checkConfirmation(primary: Boolean) {
        val title: String
        val message: String
        val positive: String
        val negative: String
        val onConfirm: () -> Unit
        if (primary) {
            title = getString(R.string.selected_notes_confirm_title)
            message = getString(R.string.selected_notes_confirm_message)
            positive = getString(R.string.selected_notes_confirm_positive)
            negative = getString(R.string.selected_notes_confirm_negative)
            onConfirm = { viewModel.deleteSelectedNotes() }
        } else {
            title = getString(R.string.notes_confirm_title)
            message = getString(R.string.notes_confirm_message)
            positive = getString(R.string.notes_confirm_positive)
            negative = getString(R.string.cancel)
            onConfirm = { viewModel.moveSelectedNotesToTrash() }
        }
        showBasicActionBottomSheet(title, message, positive, negative, true, onConfirm)
    }

    /**
     * Runs when the folder dialog saves: a blank name sets an error on the field and keeps the
     * dialog open. The dialog is dismissed only inside the view model's completion callback.
     */
    fun createUpdateFolderLogic(
        dialogBinding: DialogFolderBinding,
        dialog: androidx.appcompat.app.AlertDialog,
        isUpdate: Boolean,
        folder: Folders?,
        refresh: Boolean
    ) {
        val text = dialogBinding.nameInput.text
        val input = dialogBinding.nameInput
        if (!text.isNullOrBlank()) {
            if (isUpdate) {
                if (folder != null) {
                    // Keeps the folder's id, parent and lock state, takes the sort option and
                    // query from folderViewModel, and stamps the current time.
                    val updated = Folders(
                        folder.folderId, input.text.toString(), folderViewModel.sortOption,
                        folderViewModel.currentQuery, folder.parentFolderId, folder.isLocked,
                        ViewUtils.getCurrentTimestamp()
                    )
                    folderViewModel.updateFolder(updated) {
                        dialog.dismiss()
                        // refresh is set when the open folder itself was renamed, so the header is
                        // redrawn with the new name.
                        if (refresh) setupFolder(updated)
                    }
                }
            } else {
                // Id 0 for a new row; its parent is this screen's folder and it starts unlocked.
                val created = Folders(
                    0, input.text.toString(), folderViewModel.sortOption,
                    folderViewModel.currentQuery, viewModel.layout, false, ViewUtils.getCurrentTimestamp()
                )
                folderViewModel.addFolder(created) {
                    dialog.dismiss()
                }
            }
        } else {
            input.error = getString(R.string.folder_name_required)
            input.requestFocus()
        }
    }

    /**
     * Deletes a folder; the open one (parent) closes the screen. Without its notes, the open
     * folder's notes are first moved out to no folder (0); with them, they go with the folder.
     */
    fun deleteFolder(folder: Folders, withNotes: Boolean, parent: Boolean = true) {
        showBasicActionBottomSheet(
            getString(R.string.delete_folder_title),
            getString(R.string.delete_folder_message),
            getString(R.string.delete_folder_positive),
            getString(R.string.cancel),
            true, {
            // With withNotes, or when there are no notes, the delete action runs at once;
            // otherwise the open folder's notes move to 0 first and the action runs after. E.g.
            // withNotes false and 3 notes: those 3 are moved, then the folder is deleted.
            if (withNotes || viewModel.notes.isEmpty()) DeleteFolderAction(this, folder, parent)()
            else viewModel.moveFNotesToFolder(0, viewModel.notes.toMutableList(), DeleteFolderAction(this, folder, parent))
        })
    }

    /**
     * Opens another instance of this screen for the subfolder, passing its id as the folder extra
     * and carrying the loading flag down.
     */
    override fun onFolderClicked(item: FNotes) {
        val intent = Intent(binding.root.context, FolderNotesActivity::class.java)
        intent.putExtra(getString(R.string.layout_config_note_pos), item.id)
        intent.putExtra(getString(R.string.layout_config_show_loader), viewModel.loading)
        startActivity(intent)
    }

    /**
     * Moves every selected note into the chosen folder; MoveNoteToFolderAction is handed over to
     * run once the move completes.
     */
    override fun moveNoteToFolder(folder: MoveToData) {
        val notesViewModel = viewModel
        val selected = viewModel.selectedNotes
        notesViewModel.moveFNotesToFolder(folder.id, selected.toMutableList(), MoveNoteToFolderAction(this, folder))
    }

    /**
     * Runs onSuccess from the callback given to launchAuthentication, under the auth title.
     */
    fun launchAuth(onSuccess: () -> Unit) {
        launchAuthentication(getString(R.string.auth_title), { onSuccess() })
    }

    /**
     * Rebuilds the rows from scratch: subfolders first, then the given notes. Storing notes in the
     * view model first lets the sort tabs and folder delete use them, and serves as the token the
     * subfolder callback compares against.
     */
    private fun prepareList(notes: List<FNotes>) {
        with(binding) {
            // Number of leading items that take the full grid width
            var headerCount = 0
            viewModel.notes = notes
            val items = ArrayList<FNotes>()
            items.clear()

            // The span lookup closes over headerCount, so in grid mode with 2 subfolders and 5
            // notes positions 0 and 1 span both columns and positions 2 to 6 take one each.
            fun setAdapter() {
                gridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int =
                        if (position < headerCount) gridManager.spanCount else 1
                }
                // Animates the swap with the vertical slide transition.
                TransitionManager.beginDelayedTransition(folderNotesRv, stagger)
                // The rows reach the screen only once the adapter exists.
                if (::adapter.isInitialized) {
                    adapter.replaceItems(items)
                }
            }

            // Subfolders are fetched for every list, so a folder with no notes still shows its
            // subfolders.
            run {
                viewModel.getSubFolders { folders ->
                    // The subfolder reads of two lists can answer out of order: an older list's answer is dropped.
                    if (viewModel.notes !== notes) return@getSubFolders
                    items.addAll(folders)
                    // The header size equals the subfolder count because the subfolders are added
                    // first.
                    headerCount = folders.size
                    items.addAll(notes)
                    setAdapter()
                }
            }
        }
    }

    /**
     * Mode 0 is a two-column grid, 1 staggered, 2 a vertical list, and any other value also
     * staggered; the adapter's columnCount gets the raw mode.
     */
    private fun setLayoutMode(mode: Int, save: Boolean) {
        adapter.columnCount = mode
        if (save) {
            viewModel.saveLayoutMode(mode)
        }
        with(binding) {
            val manager: RecyclerView.LayoutManager = when (mode) {
                0 -> {
                    // Grid mode leaves the animator as it is, so after staggered mode it stays
                    // null.
                    folderNotesRv.setHasFixedSize(true)
                    gridManager
                }

                1 -> {
                    folderNotesRv.itemAnimator = null
                    CustomStaggeredGridLM()
                }

                2 -> {
                    folderNotesRv.itemAnimator = this@FolderNotesActivity.itemAnimator
                    LinearLayoutManager(this@FolderNotesActivity)
                }

                else -> {
                    folderNotesRv.itemAnimator = null
                    CustomStaggeredGridLM()
                }
            }
            folderNotesRv.layoutManager = manager
            // Setting the adapter again after the manager makes the list lay out with the new
            // manager.
            folderNotesRv.adapter = adapter
        }
    }

    /**
     * Opens the note editor with this row's id as a Long.
     */
    override fun onFolderClick(note: FNotes) {
        startActivity(
            Intent(this, CreateNoteActivity::class.java)
                .putExtra(getString(R.string.extra_note_id), note.id.toLong())
        )
    }

    override fun moveFolderFromFolder(folder: MoveToData) {
        // layoutType is used as the id of the folder to move, with 0 meaning no move is pending;
        // it is set back to 0 once the move completes, then the toast action runs.
        if (folderViewModel.layoutType > 0) {
            val foldersViewModel = folderViewModel
            val movingId = folderViewModel.layoutType
            foldersViewModel.moveFolder(movingId, folder.id) {
                folderViewModel.layoutType = 0
                MoveFolderToastAction(folder, this)()
            }
        }
    }

    override fun onFolderLongClick(item: FNotes, view: View) {
        super.onFolderLongClick(item, view)
        // Shows the popup for the pressed subfolder after the base handling.
        showMenuPopup(view, LongPressFolderPopupAction(this, item))
    }

    /** The folder dialog for a subfolder (or, with refresh, the open folder) with its name, colour and icon. */
    fun editFolder(folder: Folders, refresh: Boolean) {
        // The three actions bind the dialog's fields, handle its picked results, and save, with
        // refresh passed on to the save.
        showFolderDialog(folderViewModel, folder, true, paths, EditFolderBindingAction(this), EditFolderResultAction(this),
            EditFolderSaveAction(this, refresh))
    }

    /** The sort tabs: 0 last updated first, 1 last created first, 2 by title. */
    private var sortOrder = 0

    /**
     * Case is ignored for titles, so "b" and "A" sort as "A", "b"; the last-created order goes by
     * id, highest first.
     */
    private fun sorted(notes: List<FNotes>) = when (sortOrder) {
        1 -> notes.sortedByDescending { it.id }
        2 -> notes.sortedBy { it.title.lowercase() }
        else -> notes.sortedByDescending { it.modifiedTime }
    }

    /**
     * Builds the row the adapter shows from a Note; fields a Note doesn't have get fixed values.
     */
    private fun noteRow(note: Note) = FNotes(note.id.toInt(), note.title, note.body, note.pinnedNote, note.isFavourite,
        false, note.modifiedTime, "", 0, note.folderId, 2, note.isLocked, 0, note.noteBg, note.responseColor, note.cover)

    override fun onClick(view: View?) {

        with(binding) {
            // The back button and the folder icon both act as back.
            when (view?.id) {
                homeBack.id -> {
                    onBackPressedDispatcher.onBackPressed()
                }

                folderNotesEmoji.id -> {
                    onBackPressedDispatcher.onBackPressed()
                }

                toolbarMore.id -> {
                    when {
                        // With notes selected the toolbar menu acts on the selection; otherwise it
                        // opens the folder options sheet.
                        viewModel.selectedNotes.isNotEmpty() -> {
                            showSelectedNotesMoreOption(view)
                        }

                        else -> {
                            showMoreOptions()
                        }
                    }
                }

                allNotesNewNote.id -> {
                    createNewFunction()
                }
            }
        }
    }

    /**
     * The new button opens a two-option popup: a note or a subfolder.
     */
    private fun createNewFunction() {
        val anchor = binding.allNotesNewNote
        showOffsetPopup(anchor) { popupBinding, popup ->
            popupBinding.firstOption.setOnClickListener {
                popup.dismiss()
                newNote()
            }
            popupBinding.secondOption.setOnClickListener {
                popup.dismiss()
                newFolder()
            }
        }
    }

    /** The editor for a new note in this folder. */
    private fun newNote() {
        // The editor gets this screen's folder id as the new note's folder.
        startActivity(Intent(this, CreateNoteActivity::class.java)
            .putExtra(getString(R.string.bundle_folderId), viewModel.layout))
    }

    /** The folder dialog for a new subfolder of this one. */
    private fun newFolder() {
        showFolderDialog(folderViewModel, null, false, paths, CreateNewDialogBindingAction(this), CreateNewSetResultAction(this),
            CreateNewFolderAction(this))
    }

    /**
     * The folder options sheet. It opens fully expanded, preselects the saved sort tab, and
     * enables delete-all only when the folder has no subfolders.
     */
    private fun showMoreOptions() {
        val sheetBinding = SheetFolderOptionsBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(sheetBinding.root.context, R.style.SheetDialog)
        dialog.setOnShowListener {
            (it as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.setContentView(sheetBinding.root)

        viewModel.getSortOrder { order ->
            sheetBinding.sortTabs.getTabAt(order)?.select()
        }
        viewModel.getSubFolders { folders ->
            sheetBinding.deleteAllOption.isEnabled = folders.isEmpty()
        }

        sheetBinding.sortTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The choice is saved and applied at once by re-sorting the stored notes and
                // rebuilding the rows.
                viewModel.saveSortOrder(tab.position)
                sortOrder = tab.position
                @Suppress("UNCHECKED_CAST")
                prepareList(sorted(viewModel.notes as List<FNotes>))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Each layout button saves its mode; the sheet stays open.
        sheetBinding.gridLayout.setOnClickListener { setLayoutMode(0, true) }
        sheetBinding.staggeredLayout.setOnClickListener { setLayoutMode(1, true) }
        sheetBinding.listLayout.setOnClickListener { setLayoutMode(2, true) }

        sheetBinding.renameOption.setOnClickListener {
            dialog.dismiss()
            viewModel.currentFolder?.let { editFolder(it, true) }
        }
        // Plain delete moves the notes out to no folder first; delete-all removes them with the
        // folder.
        sheetBinding.deleteOption.setOnClickListener {
            dialog.dismiss()
            viewModel.currentFolder?.let { deleteFolder(it, false) }
        }
        sheetBinding.deleteAllOption.setOnClickListener {
            dialog.dismiss()
            viewModel.currentFolder?.let { deleteFolder(it, true) }
        }
        sheetBinding.newFolderOption.setOnClickListener {
            dialog.dismiss()
            newFolder()
        }
        sheetBinding.newNoteOption.setOnClickListener {
            dialog.dismiss()
            newNote()
        }

        dialog.show()
    }

    private fun showSelectedNotesMoreOption(view: View?) {
        // With the loading flag set, selected notes are deleted after authentication; otherwise
        // they are offered for trash.
        if (viewModel.loading) {
            launchAuth { checkConfirmation(true) }
        } else {
            checkConfirmation(false)
        }
    }

    override fun onSelectionChanged(list: List<FNotes?>) {
        // Nulls are dropped before the selection is stored for the toolbar menu and the move to
        // folder.
        viewModel.selectedNotes = list.filterNotNull()
        // Empty means selection ended: the new button, back icon and toolbar scrolling return;
        // otherwise they switch to selection mode.
        val empty = list.isEmpty()
        with(binding) {
            if (empty) {
                // The visibility checks let repeated calls with the same state skip the icon swap
                // and the fade transition.
                if (allNotesNewNote.visibility != View.VISIBLE) {
                    ViewUtils.show(allNotesNewNote)
                    ViewUtils.beginFadeBoundsTransition(toolbarParent)
                    homeBack.setImageResource(R.drawable.ic_back)
                    ViewUtils.enableScrollFlags(homeToolbar)
                }
            } else if (allNotesNewNote.visibility != View.GONE) {
                ViewUtils.hide(allNotesNewNote)
                ViewUtils.beginFadeBoundsTransition(toolbarParent)
                homeBack.setImageResource(R.drawable.ic_close)
                ViewUtils.disableScrollFlags(homeToolbar)
            }
        }
    }

}
