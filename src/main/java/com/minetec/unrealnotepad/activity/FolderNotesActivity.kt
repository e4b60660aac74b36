package com.minetec.unrealnotepad.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import app.home.NoteListAdapter
import callbacks.BlockPickerCallbacks
import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.helpers.others.CustomStaggeredGridLM
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.Stagger
import com.minetec.unrealnotepad.viewModel.FolderNotesViewModel
import com.minetec.unrealnotepad.viewModel.FoldersViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import app.layout.binding.ActivityFolderNotesBinding
import databinding.DialogFolderBinding
import databinding.PopupCreateNewBinding
import databinding.SheetFolderOptionsBinding
import items.FolderItem
import items.ListItem
import utils.ViewUtils

import kotlin.LazyThreadSafetyMode

import org.json.JSONException
import org.json.JSONObject

class FolderNotesActivity : BaseActivity(), View.OnClickListener,
    BlockPickerCallbacks {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityFolderNotesBinding.inflate(layoutInflater) }
    private val viewModel: FolderNotesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[FolderNotesViewModel::class.java]
    }

    private val folderViewModel: FoldersViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[FoldersViewModel::class.java]
    }

    private val paths by lazy(LazyThreadSafetyMode.NONE){ AppDirectories(binding.root.context) }

    private lateinit var adapter: NoteListAdapter
    private var layoutManager: androidx.recyclerview.widget.T_2? = null
    private var itemAnimator: RecyclerView.ItemAnimator? = null

    private val gridManager by lazy(LazyThreadSafetyMode.NONE) { GridLayoutManager(this, 2) }
    private val stagger by lazy(LazyThreadSafetyMode.NONE) { Stagger() }

    /**
     * A layout value of 0, the default when the extra is missing, loads no folder, so the header
     * stays unset and currentFolder stays null.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)

        viewModel.apply {
            layout = intent.getIntExtra(getString(R.string.layout_config_note_pos), 0)
            loading = intent.getBooleanExtra(getString(R.string.layout_config_show_loader), false)
        }

        // Only positive ids are looked up. setupFolder runs from the getFolder callback, so the
        // header fills in after the lookup returns.
        if (viewModel.layout > 0) {
            viewModel.getFolder(viewModel.layout) { folder ->
                setupFolder(folder)
            }
        }

        // Tracking is skipped when there is no helper instance or the user has opted out. A
        // JSONException is only logged and never stops the activity from opening.
        try {
            val mixpanel = MixpanelHelper.instance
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
        viewModel.currentFolder = folder

        val folderIcon = folder.folderIcon
        val mFolderIcon = getString(R.string.no_default_icon)
        val folderTextColor = ViewUtils.getTextColor(this@FolderNotesActivity)
        val isCustomIcon = folderIcon.isNotBlank()

        // The icon can be drawn three ways. An icon string containing the no_default_icon marker
        // is loaded as an image through Glide. Any other non-blank icon is shown as text. A blank
        // icon falls back to a built-in drawable or the default text icon.
        with(binding) {
            if (isCustomIcon && paths.folderIconsDir.exists()
                || (folderIcon.isNotBlank() && !folderIcon.contains(mFolderIcon))
            ) {
                if (folderIcon.contains(mFolderIcon)) {
                    // Memory caching is skipped so that an icon file replaced at the same path is
                    // loaded again rather than served stale.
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
                    // A colour of 0 means no colour was chosen, so the theme text colour is used
                    // instead.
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
                // Folders with no icon but a name in the favorite or home lists get a fixed
                // drawable in place of the text icon.
                val fName = folderName

                if (folderViewModel.favoriteFolderNames.contains(fName)) {
                    folderNotesEmoji.setImageResource(R.drawable.folder_favorite)
                    ViewUtils.hide(iconHolder)
                    ViewUtils.show(folderNotesEmoji)
                } else if (folderViewModel.homeFolderNames.contains(fName)) {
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

        // The event is sent on every call, including after a rename refresh, not only when the
        // screen opens.
        val obj =
            JSONObject()
                .put("Folder Name", folderName)
        try {
            MixpanelHelper.instance?.track("Selected Folder", obj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The primary path deletes the selected notes for good. The other path only moves them to
     * trash. Both ask first.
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
        showConfirmationDialog(title, message, positive, negative, true, onConfirm)
    }

    private fun createUpdateFolderLogic(
        dialogBinding: DialogFolderBinding,
        dialog: androidx.appcompat.app.f_2,
        isUpdate: Boolean,
        folder: Folders?,
        refresh: Boolean
    ) {
        val text = dialogBinding.folderNameInput.text
        val input = dialogBinding.folderNameInput
        // A blank name sets an error on the field and leaves the dialog open. The dialog is
        // dismissed only from the view model's success callback.
        if (!text.isNullOrBlank()) {
            if (isUpdate) {
                if (folder != null) {
                    // An update keeps the id, parent and lock state, replaces name, icon and
                    // colour, and sets a fresh timestamp.
                    val updated = Folders(
                        folder.folderId, input.text.toString(), folderViewModel.selectedIcon,
                        folderViewModel.selectedColor, folder.parentFolderId, folder.isLocked,
                        ViewUtils.currentTimestamp()
                    )
                    folderViewModel.updateFolder(updated) {
                        dialog.dismiss()
                        // The header is redrawn only when refresh is set, as it is for renaming
                        // the folder being shown.
                        if (refresh) setupFolder(updated)
                    }
                }
            } else {
                // Id 0 is passed for a new folder. Its parent is the folder shown here
                // (viewModel.layout), and it starts unlocked.
                val created = Folders(
                    0, input.text.toString(), folderViewModel.selectedIcon,
                    folderViewModel.selectedColor, viewModel.layout, false, ViewUtils.currentTimestamp()
                )
                folderViewModel.insertFolder(created) {
                    dialog.dismiss()
                }
            }
        } else {
            input.error = getString(R.string.folder_name_required)
            input.requestFocus()
        }
    }

    private fun deleteFolder(folder: Folders, withNotes: Boolean) {
        showConfirmationDialog(
            getString(R.string.delete_folder_title),
            getString(R.string.delete_folder_message),
            getString(R.string.delete_folder_positive),
            getString(R.string.cancel),
            true
        ) { folderViewModel.deleteFolder(folder, withNotes) }
    }

    override fun openFolder(item: ListItem) {
        val intent = Intent(binding.root.context, FolderNotesActivity::class.java)
        // The loader flag is passed on, so a nested folder opens with the same auth behaviour as
        // this one.
        intent.putExtra(getString(R.string.layout_config_note_pos), item.id)
        intent.putExtra(getString(R.string.layout_config_show_loader), viewModel.loading)
        startActivity(intent)
    }

    override fun moveNoteToFolder(folder: FolderItem) {
        val notesViewModel = viewModel
        val selected = viewModel.selectedNotes
        notesViewModel.moveNotesToFolder(folder.id, selected) {
            // The selection is cleared only after the move completes, which restores the normal
            // toolbar.
            onSelectionChanged(emptyList())
        }
    }

    private fun launchAuth(onSuccess: () -> Unit) {
        launchAuthentication(getString(R.string.auth_title), { onSuccess() })
    }

    private fun prepareList(notes: List<ListItem>) {
        with(binding) {
            // Number of leading items that take a single grid span
            var headerCount = 0
            val items = ArrayList<ListItem>()
            items.clear()

            // The lookup reads headerCount when it is called, so it must be set before this runs.
            // The list is submitted only once the adapter exists.
            fun setAdapter() {
                gridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int =
                        if (position < headerCount) 1 else gridManager.spanCount
                }
                TransitionManager.beginDelayedTransition(folderNotesRv, stagger)
                if (::adapter.isInitialized) {
                    adapter.submitList(items)
                }
            }

            // Subfolders are fetched only when there are notes. With no notes, an empty list is
            // submitted and any subfolders are not shown.
            if (notes.isNotEmpty()) {
                viewModel.getSubFolders { folders ->
                    items.addAll(folders)
                    headerCount = folders.size
                    items.addAll(notes)
                    setAdapter()
                }
            } else {
                setAdapter()
            }
        }
    }

    /**
     * Modes are 0 grid, 1 staggered and 2 linear list. Any other value falls back to staggered.
     * When save is false, the mode is applied without being stored.
     */
    private fun setLayoutMode(mode: Int, save: Boolean) {
        adapter.layoutMode = mode
        if (save) {
            viewModel.saveLayoutMode(mode)
        }
        with(binding) {
            val manager: RecyclerView.LayoutManager = when (mode) {
                0 -> {
                    folderNotesRv.setHasFixedSize(true)
                    gridManager
                }

                // The item animator is turned off for the staggered layout and put back from the
                // stored field only in list mode.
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
            // The adapter is set again after each layout manager swap so that it is laid out under
            // the new manager.
            folderNotesRv.layoutManager = manager
            folderNotesRv.adapter = adapter
        }
    }

    override fun openNote(note: ListItem) {
        startActivity(
            Intent(this, CreateNoteActivity::class.java)
                .putExtra(getString(R.string.note_id), note.id.toLong())
        )
    }

    override fun moveFolderFromFolder(folder: FolderItem) {
        // This does nothing unless a folder move is pending, meaning movingFolderId is positive.
        // The id is reset to 0 only after the move completes.
        if (folderViewModel.movingFolderId > 0) {
            val foldersViewModel = folderViewModel
            val movingId = folderViewModel.movingFolderId
            foldersViewModel.moveFolder(movingId, folder.id) {
                folderViewModel.movingFolderId = 0
            }
        }
    }

    override fun longPressFolderFunc(item: ListItem, view: View) {
        super.longPressFolderFunc(item, view)
        // When the loader flag is set, the folder opens only after authentication succeeds.
        if (viewModel.loading) {
            showItemMenu(view) { launchAuth { openFolder(item) } }
        } else {
            showDefaultItemMenu(view) { openFolder(item) }
        }
    }

    override fun onClick(view: View?) {

        with(binding) {
            when (view?.id) {
                homeBack.id -> {
                    onBackPressedDispatcher.onBackPressed()
                }

                // Tapping the folder image goes back, the same as the back button.
                folderNotesEmoji.id -> {
                    onBackPressedDispatcher.onBackPressed()
                }

                toolbarMore.id -> {
                    // With notes selected, the more button shows the selection actions instead of
                    // the folder options.
                    when {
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

    private fun createNewFunction() {
        val anchor = binding.allNotesNewNote
        val onCreated: (PopupCreateNewBinding, PopupWindow) -> Unit = { popupBinding, popup ->
            popupBinding.popupNewNote.setOnClickListener {
                popup.dismiss()
                startActivity(Intent(this, CreateNoteActivity::class.java))
            }
            popupBinding.popupNewFolder.setOnClickListener {
                popup.dismiss()
                showFolderDialog { dialogBinding, dialog ->
                    createUpdateFolderLogic(dialogBinding, dialog, false, null, false)
                }
            }
        }
        val popupBinding = PopupCreateNewBinding.inflate(layoutInflater)
        val popup = createPopupWindow(popupBinding.root)
        onCreated(popupBinding, popup)
        popup.showAsDropDown(anchor)
    }

    private fun showMoreOptions() {
        val sheetBinding = SheetFolderOptionsBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(sheetBinding.root.context, R.style.SheetDialog)
        dialog.setOnShowListener {
            (it as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.setContentView(sheetBinding.root)

        // getTabAt returns null for an order with no matching tab, and then no tab is selected.
        viewModel.getSortOrder { order ->
            sheetBinding.sortTabs.getTabAt(order)?.select()
        }
        viewModel.getSubFolders { folders ->
            sheetBinding.deleteAllOption.isEnabled = folders.isEmpty()
        }

        sheetBinding.sortTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every newly selected tab saves its position straight away as the sort order.
                viewModel.saveSortOrder(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        sheetBinding.gridLayout.setOnClickListener { setLayoutMode(0, true) }
        sheetBinding.staggeredLayout.setOnClickListener { setLayoutMode(1, true) }
        sheetBinding.listLayout.setOnClickListener { setLayoutMode(2, true) }

        sheetBinding.renameOption.setOnClickListener {
            dialog.dismiss()
            showFolderDialog { dialogBinding, folderDialog ->
                createUpdateFolderLogic(dialogBinding, folderDialog, true, viewModel.currentFolder, true)
            }
        }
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
            showFolderDialog { dialogBinding, folderDialog ->
                createUpdateFolderLogic(dialogBinding, folderDialog, false, null, false)
            }
        }
        sheetBinding.newNoteOption.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this, CreateNoteActivity::class.java))
        }

        dialog.show()
    }

    private fun showSelectedNotesMoreOption(view: View?) {
        // The loader flag decides both whether authentication is needed and which action runs:
        // permanent delete behind auth, or trash without it.
        if (viewModel.loading) {
            showSelectedNotesMenu(view) { launchAuth { checkConfirmation(true) } }
        } else {
            showDefaultSelectedNotesMenu(view) { checkConfirmation(false) }
        }
    }

    override fun onSelectionChanged(list: List<ListItem>) {
        viewModel.selectedNotes = list
        val empty = list.isEmpty()
        with(binding) {
            // The visibility checks make the toolbar swap and its animation run only when the
            // state actually flips, not on every selection change.
            if (empty) {
                if (allNotesNewNote.visibility != View.VISIBLE) {
                    ViewUtils.show(allNotesNewNote)
                    ViewUtils.animateLayout(toolbarParent)
                    homeBack.setImageResource(R.drawable.ic_back)
                    ViewUtils.showNormalToolbar(homeToolbar)
                }
            } else if (allNotesNewNote.visibility != View.GONE) {
                ViewUtils.hide(allNotesNewNote)
                ViewUtils.animateLayout(toolbarParent)
                homeBack.setImageResource(R.drawable.ic_close)
                ViewUtils.showSelectionToolbar(homeToolbar)
            }
        }
    }

}
