/*
 * Shows one filtered list of notes (unsorted, archive, trash, reminder or starred), chosen from a
 * serialized Activities extra read in onCreate, and lets the user act on a selection of them.
 * onCreate first sets the empty-state text and animation for the mode. It builds the adapter only
 * inside the nested getLayout/getShowNoteBody callbacks, then observes that mode's LiveData and
 * pushes each emission into the adapter. Selection reports from the adapter are stored in
 * viewModel.cachedList. That list then drives the toolbar icons, the close and back behaviour, and
 * whether the more icon opens a per-selection popup or the options bottom sheet. Batch trash,
 * archive, move and restore actions each work on a copy of that list and clear the adapter's
 * selection when the view model's completion callback runs.
 */
package com.minetec.unrealnotepad.activity

import app.home.NoteListAdapter
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.FullSpanSizeLookup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.BlockPickerCallbacks
import com.airbnb.lottie.LottieDrawable
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Cover
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.enums.Activities
import com.minetec.unrealnotepad.helpers.others.CustomStaggeredGridLM
import com.minetec.unrealnotepad.helpers.others.ItemDecoration
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.VerticalSlideTransition
import com.minetec.unrealnotepad.viewModel.AllNotesViewModel
import com.minetec.unrealnotepad.viewModel.FolderNotesViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.layout.binding.FrameTextBinding
import app.layout.binding.AllNotesBinding
import app.layout.binding.MoreOptionsBinding
import app.layout.binding.TwoTextBinding
import app.data.AdapterParams
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.MoveToData
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import kotlin.LazyThreadSafetyMode
import org.json.JSONException
import scroll.RecyclerScrollListener
import androidx.transition.TransitionManager as TransitionHelper
import app.notes.ui.ViewUtils
import java.util.ArrayList

/**
 * Handles toolbar clicks itself through onClick and overrides onNoteSelectionChanged,
 * moveNoteToFolder, onNoteClick and onRecentSelected from BlockPickerCallbacks. The current mode
 * is kept in activities.
 */
class AllNotesActivity : BaseActivity(), View.OnClickListener, BlockPickerCallbacks {
    /**
     * Inflated on first access. LazyThreadSafetyMode.NONE does no locking, so the first access
     * must not race across threads; setContentView in onCreate is the first touch.
     */
    private val binding: AllNotesBinding by lazy(LazyThreadSafetyMode.NONE) {
        AllNotesBinding.inflate(layoutInflater)
    }

    /**
     * ViewModelProvider(this) scopes the model to this activity, so cachedList, dropDownIds and
     * loadedPage outlive configuration changes.
     */
    val viewModel: AllNotesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[AllNotesViewModel::class.java]
    }

    /**
     * Used for the batch trash, archive and move operations and to persist the chosen layout in
     * setNotesLayout.
     */
    val folderNotesViewModel: FolderNotesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[FolderNotesViewModel::class.java]
    }

    /**
     * Attached to the RecyclerView only after the adapter is built inside the getLayout callback
     * in onCreate.
     */
    private val scrollListener = RecyclerScrollListener(this, 2)

    /**
     * Two-span grid, created once and reused each time setNotesLayout picks layout code 0, so its
     * span lookup persists between calls.
     */
    private val gridManager: GridLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
        GridLayoutManager(this, 2)
    }

    /**
     * Passed to every beginDelayedTransition before the adapter's items are replaced, so list
     * changes animate with this transition.
     */
    private val stagger: VerticalSlideTransition by lazy(LazyThreadSafetyMode.NONE) {
        VerticalSlideTransition()
    }

    /**
     * Assigned inside the asynchronous layout callbacks in onCreate, which can run after the notes
     * observer first fires; the list observers therefore check isInitialized before using it.
     */
    lateinit var adapter: NoteListAdapter

    /**
     * Stays UNSORTED when the intent carries no usable Activities extra.
     */
    private var activities = Activities.UNSORTED

    /**
     * Backing list for showNotesWithHeader; it is cleared and refilled with a header plus the
     * notes on every emission in the UNSORTED and TRASH modes.
     */
    private val notesList = ArrayList<Note>()

    companion object {
        // Picks the four labels by isDeleted and shows a bottom sheet whose confirm action trashes
        // or archives the current selection. The delete or archive label is passed in the
        // negativeText slot and the no or cancel label in the positiveText slot, in that order.
        @JvmStatic
        fun checkConfirmation(
            activity: AllNotesActivity,
            isDeleted: Boolean
        ) {
            val title =
                activity.getString(if (isDeleted) R.string.all_notes_delete_title else R.string.all_notes_archive_title)
            val desc =
                activity.getString(if (isDeleted) R.string.all_notes_delete_desc else R.string.all_notes_archive_desc)
            val negativeText =
                activity.getString(if (isDeleted) R.string.all_notes_delete else R.string.all_notes_archive_confirm)
            val positiveText =
                activity.getString(if (isDeleted) R.string.all_notes_no else R.string.all_notes_cancel)
            // The parentheses make each branch a lambda literal; bare braces after if/else would
            // be read as blocks and executed immediately instead of yielding a () -> Unit.
            val action: () -> Unit = if (isDeleted)
                ({
                    // toMutableList copies cachedList, so selection changes made while the
                    // operation runs don't alter the notes being trashed.
                    activity.folderNotesViewModel.trashSelectedNotes(activity.viewModel.cachedList.toMutableList()) {
                        ViewUtils.showShortToast(
                            activity,
                            activity.getString(R.string.all_notes_trashed)
                        )
                        // The selection is cleared only inside the completion callback, after the
                        // view model reports that the batch finished.
                        activity.adapter.clearSelection()
                    }
                })
            else
                ({
                    activity.folderNotesViewModel.archiveNotes(activity.viewModel.cachedList.toMutableList()) {
                        ViewUtils.showShortToast(
                            activity,
                            activity.getString(R.string.all_notes_archived)
                        )
                        activity.adapter.clearSelection()
                    }
                })

            activity.showBasicActionBottomSheet(
                title,
                desc,
                negativeText,
                positiveText,
                true,
                action
            )
        }

        // Rebuilds notesList as one header Note followed by the given notes. For example, three
        // notes give a four-item list with the header at index 0. Used only by the UNSORTED and
        // TRASH observers.
        @JvmStatic
        fun showNotesWithHeader(
            activity: AllNotesActivity,
            notes: List<Note>,
            headerTitle: String
        ) {
            val tempList = activity.notesList

            tempList.clear()

            // placeholder note that renders as the list header
            val header =
                Note(
                    0L, headerTitle, emptyList(), "", "", false, false, false, false, -999, false, false,
                    "", "", 0, false, "", "", "", Cover(), 0, NoteBg(0, 0, null)
                )

            tempList.add(header)
            tempList.addAll(notes)

            // Begun before replaceItems so the resulting layout changes in the RecyclerView are
            // animated with the stagger transition.
            TransitionHelper.beginDelayedTransition(activity.binding.allNotesRecyclerView, activity.stagger)

            // If the adapter isn't built yet, notesList is still refilled but nothing reaches the
            // adapter until the next emission.
            if (activity::adapter.isInitialized) {
                activity.adapter.replaceItems(tempList)
            }
        }
    }

    /**
     * Called with the adapter's current selection. An empty list leaves selection mode: the
     * new-note icon returns (outside ARCHIVE, TRASH and REMINDER), the back icon is shown and
     * toolbar scroll flags are restored. A non-empty list hides the icon, shows the close icon and
     * turns the scroll flags off.
     */
    override fun onNoteSelectionChanged(list: List<Note?>) {
        viewModel.cachedList = list.filterNotNull()

        // Tests the raw list before null filtering, so a list holding only nulls counts as a
        // selection while cachedList ends up empty.
        val isAdapterEmpty = list.isEmpty()
        val toolbar = binding.toolbar

        val canShowCreateNewIcon =
            activities != Activities.ARCHIVE &&
                    activities != Activities.TRASH &&
                    activities != Activities.REMINDER

        if (isAdapterEmpty) {
            // The visibility check skips the fade transition when the icon is already in the
            // target state, so repeated selection reports don't re-run the animation.
            if (toolbar.allNotesNewNote.visibility != View.VISIBLE && canShowCreateNewIcon) {
                ViewUtils.show(toolbar.allNotesNewNote)
                ViewUtils.beginFadeBoundsTransition(toolbar.toolbarParent)
            }
            toolbar.closeIcon.setImageResource(R.drawable.all_notes_back)
            ViewUtils.enableScrollFlags(toolbar.homeToolbar)
        } else {
            if (toolbar.allNotesNewNote.visibility != View.GONE && canShowCreateNewIcon) {
                ViewUtils.hide(toolbar.allNotesNewNote)
                ViewUtils.beginFadeBoundsTransition(toolbar.toolbarParent)
            }
            toolbar.closeIcon.setImageResource(R.drawable.all_notes_close)
            ViewUtils.disableScrollFlags(toolbar.homeToolbar)
        }
    }

    fun onSelectionModeChanged(selectionMode: Boolean) {

    }

    fun onSelectionCleared() {

    }

    fun onBackupSelected(backup: Backups) {

    }

    fun onFolderSelected(folder: FolderDataClass) {

    }

    fun onNoteSelected(notes: FNotes) {

    }

    /**
     * Zeroes the empty-state margins and detaches the animation view, so the ARCHIVE and REMINDER
     * screens show only the text.
     */
    private fun resetEmptyStateMargins() {
        val binding = binding
        binding.emptyState.updateLayoutParams<MarginLayoutParams> {
            setMargins(0, 0, 0, 0)
        }

        binding.emptyState.removeView(binding.animation)
    }

    /**
     * Moves a copy of the selection into the folder's id. The toast joins the moved-to string and
     * the folder name with a space, and the selection is cleared after completion.
     */
    override fun moveNoteToFolder(folder: MoveToData) {
        folderNotesViewModel.moveNotesToFolder(
            folder.id,
            viewModel.cachedList.toMutableList()
        ) {
            ViewUtils.showShortToast(
                this,
                "${getString(R.string.all_notes_moved_to)} ${folder.name}"
            )

            adapter.clearSelection()
        }
    }

    /**
     * Maps a layout code to a layout manager: 0 is the shared two-span grid, 2 is a vertical
     * LinearLayoutManager, and 1 or any other value is CustomStaggeredGridLM. save is false from
     * onCreate because the value was just read from the view model; the options sheet path can
     * persist it.
     */
    fun setNotesLayout(layout: Int, save: Boolean) {
        adapter.columnCount = layout

        if (save) {
            folderNotesViewModel.setLayout(layout)
        }

        val binding = binding
        val recyclerView = binding.allNotesRecyclerView
        val layoutManager: RecyclerView.LayoutManager

        when (layout) {
            1 -> {
                // The staggered layouts run without an item animator. Branch 0 leaves itemAnimator
                // untouched, so switching from 1 to 0 keeps it null.
                recyclerView.itemAnimator = null
                layoutManager = CustomStaggeredGridLM()
            }

            2 -> {
                recyclerView.itemAnimator = DefaultItemAnimator()
                layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            }

            0 -> {
                // Once set, fixed size stays on even after later switching to another layout code.
                recyclerView.setHasFixedSize(true)

                // The span lookup is set only in the two modes whose lists start with the header
                // note from showNotesWithHeader.
                if (activities == Activities.UNSORTED || activities == Activities.TRASH) {
                    gridManager.spanSizeLookup = FullSpanSizeLookup(1)
                }

                layoutManager = gridManager
            }

            // staggered grid
            else -> {
                recyclerView.itemAnimator = null
                layoutManager = CustomStaggeredGridLM()
            }
        }

        recyclerView.layoutManager = layoutManager

        // Reassigning the adapter after the manager change makes the RecyclerView bind its items
        // again under the new layout manager.
        binding.allNotesRecyclerView.adapter = adapter
    }

    /**
     * Forwards to showBasicActionBottomSheet with description in the title slot and hint in the
     * description slot, wrapping action in a new lambda.
     */
    fun showDialogBox(
        description: String,
        hint: String,
        negativeText: String,
        positiveText: String,
        action: () -> Unit
    ) {
        showBasicActionBottomSheet(
            description,
            hint,
            negativeText,
            positiveText,
            true,
            { action() }
        )
    }

    /**
     * Dispatches on the clicked view's id. Close finishes the screen when nothing is selected and
     * otherwise clears the selection. More opens a per-mode popup when notes are selected, or the
     * options bottom sheet when none are. New-note opens CreateNoteActivity.
     */
    override fun onClick(view: View?) {
        val toolbar = binding.toolbar

        when (view?.id) {
            toolbar.closeIcon.id -> {
                val itemList = viewModel.cachedList

                if (itemList.isEmpty()) {
                    finish()
                } else {
                    adapter.clearSelection()
                }
            }

            toolbar.moreIcon.id -> {
                val itemList = viewModel.cachedList

                if (itemList.isNotEmpty()) {
                    when (activities) {
                        Activities.TRASH -> {
                            // In TRASH the two-option popup uses codes 1 and 2, and in ARCHIVE
                            // codes 0 and 5; each listener also receives the popup.
                            val popupBinding = FrameTextBinding.inflate(layoutInflater)
                            val popup = BaseActivity.createPopupWindow(popupBinding.root)

                            // The integer picks the action inside AllNotesPopupClickListener. Each
                            // code is used once across the three popups (0 to 10), so a new action
                            // needs an unused code.
                            popupBinding.second.setOnClickListener(AllNotesPopupClickListener(popup, this, 1))
                            popupBinding.first.setOnClickListener(AllNotesPopupClickListener(popup, this, 2))

                            popup.showAsDropDown(view)
                        }

                        Activities.ARCHIVE -> {
                            val popupBinding = TwoTextBinding.inflate(layoutInflater)
                            val popup = BaseActivity.createPopupWindow(popupBinding.root)

                            popupBinding.second.setOnClickListener(AllNotesPopupClickListener(popup, this, 0))
                            popupBinding.first.setOnClickListener(AllNotesPopupClickListener(popup, this, 5))

                            popup.showAsDropDown(view)
                        }

                        else -> {
                            // view can't be null here because its id just matched moreIcon's id.
                            showAnchoredPopup(view!!) { popupBinding, popup ->
                                val size = viewModel.cachedList.size
                                val shareDivider = popupBinding.shareDivider
                                val shareNote = popupBinding.shareNote

                                // sharing is only offered for a single selected note
                                if (size == 1) {
                                    ViewUtils.show(shareNote)
                                    ViewUtils.show(shareDivider.root)
                                } else {
                                    ViewUtils.hide(shareNote)
                                    ViewUtils.hide(shareDivider.root)
                                }

                                // The default popup wires archive 3, move 6, copy 4, delete 7,
                                // share 8 and star 9.
                                popupBinding.archiveOption.setOnClickListener(AllNotesPopupClickListener(popup, this, 3))
                                popupBinding.moveOption.setOnClickListener(AllNotesPopupClickListener(popup, this, 6))
                                popupBinding.copyOption.setOnClickListener(AllNotesPopupClickListener(popup, this, 4))
                                popupBinding.deleteOption.setOnClickListener(AllNotesPopupClickListener(popup, this, 7))
                                shareNote.setOnClickListener(AllNotesPopupClickListener(popup, this, 8))
                                popupBinding.starOption.setOnClickListener(AllNotesPopupClickListener(popup, this, 9))
                                // Starred notes are unstarred instead.
                                if (activities == Activities.STARRED) {
                                    popupBinding.starOption.setText(R.string.unstar)
                                    // setOnClickListener replaces the listener set just above, so
                                    // on the starred screen only code 10 fires from this option.
                                    popupBinding.starOption.setOnClickListener(AllNotesPopupClickListener(popup, this, 10))
                                }
                            }
                        }
                    }
                } else {
                    // With nothing selected, the more icon opens the options sheet for layout,
                    // sorting and, in trash, auto-delete.
                    val sheetBind = MoreOptionsBinding.inflate(layoutInflater, R.layout.all_notes_options)
                    val dialog = BottomSheetDialog(sheetBind.root.context, R.style.AppBottomSheetDialogTheme)
                    dialog.setOnShowListener(DialogShowListener(0))

                    dialog.setContentView(sheetBind.root)

                    // dropDownIds is filled by the TRASH observer with the current trash list, so
                    // auto-delete appears only when the trash has notes.
                    if (activities == Activities.TRASH && viewModel.dropDownIds.isNotEmpty()) {
                        ViewUtils.show(sheetBind.moduleParent)
                        ViewUtils.show(sheetBind.moduleLabel)

                        sheetBind.autoDelete.setOnClickListener(AllNotesSheetClickListener(dialog, this, 0))
                    }

                    viewModel.getLayout {
                        // The saved layout code doubles as the tab index. For example, code 2
                        // selects the third tab; getTabAt returns null for an index out of range,
                        // and ?. then skips the selection.
                        sheetBind.radioGroup.getTabAt(it)?.select()
                    }

                    viewModel.getSortingOption {
                        // Sort value 1 marks sort-by-name and 2 marks sort-by-date-created. Any
                        // other value returns before touching the drawables.
                        val selected = when (it) {
                            1 -> sheetBind.sortByName
                            2 -> sheetBind.sortByDateCreated
                            else -> return@getSortingOption
                        }

                        ViewUtils.setEndDrawable(selected, R.drawable.ic_sort_check)
                        // After a match, the check icon moves to the chosen row and
                        // sort-by-date-updated loses its drawable.
                        ViewUtils.clearCompoundDrawables(sheetBind.sortByDateUpdated)
                    }

                    sheetBind.radioGroup.addOnTabSelectedListener(
                        SheetTabSelectedListener(sheetBind, this, 0)
                    )

                    // Codes 0, 1 and 2 correspond to the name, date-created and date-updated rows
                    // respectively.
                    sheetBind.sortByName.setOnClickListener(AllNotesMoreClickListener(this, sheetBind, 0))

                    sheetBind.sortByDateCreated.setOnClickListener(AllNotesMoreClickListener(this, sheetBind, 1))

                    sheetBind.sortByDateUpdated.setOnClickListener(AllNotesMoreClickListener(this, sheetBind, 2))

                    dialog.show()
                }
            }

            toolbar.allNotesNewNote.id -> {
                val intent = Intent(this, CreateNoteActivity::class.java)

                // The STARRED extra is added only when the note is created from the starred
                // screen.
                if (activities == Activities.STARRED) {
                    intent.putExtra("STARRED", true)
                }

                startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        val key = getString(R.string.bundle_activites)
        // On API 33 (TIRAMISU) and later the typed overload is used. Older versions use the
        // deprecated call with a safe cast, so a missing or wrongly typed extra gives null and the
        // mode stays UNSORTED.
        val parcelable =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(key, Activities::class.java)
            } else {
                @Suppress("DEPRECATION")
                (intent.getSerializableExtra(key) as? Activities?)
            }

        if (parcelable != null) activities = parcelable

        val binding = binding
        val toolbar = binding.toolbar
        var hint: String
        var title: String
        var count: String

        val animationView = binding.animation

        // Sets up the toolbar title and the empty-state text and animation for the mode. Only
        // UNSORTED and the animated modes keep the animation view; ARCHIVE and REMINDER remove it
        // through resetEmptyStateMargins.
        when (activities) {
            Activities.UNSORTED -> {
                toolbar.toolbarTitle.text = getString(R.string.all_notes_title)

                val builder = SpannableStringBuilder()

                // first part of the text
                val firstPartColor =
                    ForegroundColorSpan(
                        ViewUtils.getThemeColor(toolbar.root.context)
                    )

                // start is captured before appending so the span covers only the first string. For
                // example, lengths 10 and 5 give spans [0,10) in the theme colour and [10,15) in
                // the secondary colour. With INCLUSIVE_EXCLUSIVE, text inserted at a span's start
                // joins it, while text at its end does not.
                val start = builder.length
                builder.append(getString(R.string.all_notes_empty_first))
                builder.setSpan(
                    firstPartColor,
                    start,
                    builder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                // second part of the text
                val secondPartColor =
                    ForegroundColorSpan(
                        ViewUtils.resolveThemeColor(
                            this,
                            R.attr.appTextColorSecondary
                        )
                    )

                val startIndex = builder.length
                builder.append(getString(R.string.all_notes_empty_second))
                builder.setSpan(
                    secondPartColor,
                    startIndex,
                    builder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                // SpannedString takes an immutable copy of the builder's text and spans for the
                // title.
                binding.title.text = SpannedString(builder)
                animationView.repeatCount = LottieDrawable.INFINITE
            }

            Activities.ARCHIVE -> {
                title = getString(R.string.all_notes_archive)
                toolbar.toolbarTitle.text = title
                hint = getString(R.string.all_notes_empty_suffix)

                // Joins the screen title and the shared suffix with one space to form the
                // empty-state sentence.
                count = "$title $hint"
                binding.title.text = count
                resetEmptyStateMargins()
            }

            Activities.TRASH -> {
                toolbar.toolbarTitle.text = getString(R.string.all_notes_trash)
                toolbar.toolbarTitle.setTextColor(getColor(R.color.all_notes_trash_title))
                binding.title.text = getString(R.string.all_notes_trash_empty)

                val size =
                    resources.getDimensionPixelSize(R.dimen.all_notes_trash_anim_size)
                // The size is written straight into the existing layout params before the first
                // layout pass, so no extra requestLayout is needed here.
                animationView.layoutParams.width = size
                animationView.layoutParams.height = size
                // repeatCount 0 plays the trash animation once.
                animationView.repeatCount = 0
                animationView.setAnimation(R.raw.all_notes_trash_anim)
            }

            Activities.REMINDER -> {
                title = getString(R.string.all_notes_reminders)
                toolbar.toolbarTitle.text = title
                hint = getString(R.string.all_notes_empty_suffix)

                count = "$title $hint"
                binding.title.text = count
                resetEmptyStateMargins()
            }

            Activities.STARRED -> {
                toolbar.toolbarTitle.text = getString(R.string.all_notes_starred)
                val descTitle = binding.title

                binding.title.text = getString(R.string.all_notes_starred_empty)

                val top =
                    binding.title.resources.getDimensionPixelSize(R.dimen.all_notes_starred_top)
                val start = binding.title.resources.getDimensionPixelSize(
                    R.dimen.all_notes_starred_start
                )
                descTitle.updateLayoutParams<MarginLayoutParams> {
                    setMargins(start, top, start, 0)
                }

                animationView.setAnimation(R.raw.all_notes_starred_anim)
                val size = animationView.resources.getDimensionPixelSize(R.dimen.all_notes_starred_anim_size)
                animationView.layoutParams.width = size
                animationView.layoutParams.height = size
                // Lottie's repeatCount counts extra runs, so the starred animation plays four
                // times in all.
                animationView.repeatCount = 3
            }
        }

        // Matches canShowCreateNewIcon in onNoteSelectionChanged: these three modes never show the
        // new-note icon.
        if (activities === Activities.ARCHIVE || activities === Activities.TRASH || activities === Activities.REMINDER) {
            ViewUtils.hide(toolbar.allNotesNewNote)
        }

        val binding1 = binding

        // The adapter, item decoration and scroll listener are created only after both the layout
        // code and the show-body flag arrive. Item spacing depends on
        // PreferenceProvider.isDarkMode, and setNotesLayout then binds the adapter without
        // re-saving the layout.
        viewModel.getLayout { layout ->
            viewModel.getShowNoteBody { showPreview ->
                val itemDecoration = ItemDecoration(this, if (PreferenceProvider.isDarkMode) R.dimen.note_list_spacing_dark else R.dimen.note_list_spacing_light)
                val itemSpacing = resources.getDimensionPixelSize(R.dimen.note_list_stroke)
                val itemPadding = resources.getDimensionPixelSize(R.dimen.note_list_selected_stroke)
                val attrColor = ViewUtils.resolveThemeColor(this, R.attr.noteStrokeColor)
                val cardColor = ContextCompat.getColor(this, R.color.note_list_selected_stroke)
                val inflater = LayoutInflater.from(this)
                val textColor = ViewUtils.resolveThemeColor(this, R.attr.noteCardColor)
                val themeColor = ViewUtils.getThemeColor(this)

                val params = AdapterParams(
                    inflater, this, null, null, itemSpacing, attrColor, itemPadding, cardColor, themeColor,
                    false, null, null, null, 0.0f, 0, false, false, showPreview, textColor, null, null
                )

                adapter = NoteListAdapter(params, 2)
                binding1.allNotesRecyclerView.addItemDecoration(itemDecoration)
                binding1.allNotesRecyclerView.addOnScrollListener(scrollListener)
                setNotesLayout(layout, false)
            }
        }

        // Reads the stored sorting option and hands it straight back to updateSortingOption.
        viewModel.getSortingOption { value ->
            viewModel.updateSortingOption(value)
        }

        // This when has no else branch and is used as an expression, so it covers every Activities
        // entry; each mode observes its own LiveData.
        val observable =
            when (activities) {
                Activities.STARRED -> viewModel.starredNotes
                Activities.UNSORTED -> viewModel.unsortedNotes
                Activities.REMINDER -> viewModel.reminderNotes
                Activities.ARCHIVE -> viewModel.archiveNotes
                Activities.TRASH -> viewModel.trashNotes
            }

        // Each emission records its size in loadedPage and swaps the empty state with the list.
        // UNSORTED and TRASH prepend a header through showNotesWithHeader; the other modes replace
        // the adapter's items directly.
        observable.observe(
            this
        ) { itemList ->
            viewModel.loadedPage = itemList.size

            val isEmpty = itemList.isEmpty()
            ViewUtils.setVisibleOrGone(binding1.emptyState, isEmpty)
            ViewUtils.setVisibleOrGone(binding1.allNotesRecyclerView, !isEmpty)

            when (activities) {
                Activities.UNSORTED -> {
                    showNotesWithHeader(
                        this,
                        itemList,
                        getString(R.string.all_notes_header)
                    )
                }

                Activities.TRASH -> {
                    showNotesWithHeader(
                        this,
                        itemList,
                        getString(R.string.all_notes_trash_header)
                    )

                    // Stored so the options sheet can decide whether to offer auto-delete.
                    viewModel.dropDownIds = itemList
                }

                else -> {
                    TransitionHelper.beginDelayedTransition(
                        binding1.allNotesRecyclerView,
                        stagger
                    )

                    if (::adapter.isInitialized) {
                        adapter.replaceItems(itemList)
                    }
                }
            }
        }

        val loading = viewModel.loadingState

        // Shows the progress view while the view model reports loading and hides it otherwise.
        loading.observe(
            this
        ) { isLoading: Boolean? ->
            ViewUtils.setVisibleOrGone(
                binding1.progressLayout.progress,
                isLoading!!
            )
        }

        val toolbar_ = binding.toolbar

        // Mirrors the close icon: a back press first clears any selection and finishes only when
        // nothing is selected.
        ViewUtils.addBackPressCallback(this) {
            if (viewModel.cachedList.isNotEmpty()) {
                adapter.clearSelection()
            } else {
                finish()
            }
        }

        toolbar_.closeIcon.setOnClickListener(this)
        toolbar_.allNotesNewNote.setOnClickListener(this)
        toolbar_.moreIcon.setOnClickListener(this)

        // mixpanel
        try {
            val mixpanelAPI =
                MixpanelHelper.mixpanelApi

            if (mixpanelAPI != null && !mixpanelAPI.hasOptedOutTracking()) {
                mixpanelAPI.track("All Notes Activity", null)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }


    }

    fun onItemCountChanged(itemCount: Int) {

    }

    /**
     * In TRASH, a tap offers to restore that single note and clears the selection after the
     * restore completes. In every other mode it opens CreateNoteActivity with the note's id under
     * the extra_note_id key.
     */
    override fun onNoteClick(note: Note) {
        if (activities == Activities.TRASH) {
            showDialogBox(
                getString(R.string.all_notes_restore_title),
                getString(R.string.all_notes_restore_desc),
                getString(R.string.all_notes_restore),
                getString(R.string.all_notes_cancel)
            ) {
                viewModel.restoreSingleNote(note) {
                    ViewUtils.showShortToast(
                        this,
                        getString(R.string.all_notes_restored)
                    )

                    adapter.clearSelection()
                }
            }
        } else {
            val i =
                Intent(this, CreateNoteActivity::class.java)
                    .putExtra(
                        getString(R.string.extra_note_id),
                        note.id
                    )

            startActivity(i)
        }
    }

    fun onItemDragged(from: Int) {

    }

    fun onItemsRequested(items: List<Note>) {
    }

    fun onItemsChecked(items: List<Note>) {
    }

    fun onIconRequested(color: String) {
    }

    fun onLayoutChanged(layoutId: Int) {

    }

    fun onTextRequested(text: String) {
    }

    fun onScrolled(angle: Float) {

    }

    fun onBackgroundChecked(note: NoteBg) {
    }

    fun onFolderAnchor(folder: FolderDataClass, view: View) {
    }

    fun onNoteChecked(note: FNotes) {
    }

    fun onRenameRequested(newName: String, assignValue: Boolean) {
    }

    fun onPageChanged(page: Int) {

    }

    fun onAnimationEnd() {

    }

    fun onNoteAnchor(
        note: FNotes,
        view: View
    ) {
    }

    fun onEmpty() {

    }

    fun onFolderEdit(folder: MoveToData) {
    }

    fun onChooseNote(note: ChooseNoteData) {

    }

    fun onOffsetChanged(state: Float, angle: Float) {

    }

    fun onSearchResult(note: SearchData) {

    }

    fun onPhotoClick(
        photo: UnsplashPhoto,
        position: Int
    ) {
    }

    fun onPermissionGranted() {

    }

    fun onSortingChanged(sorting: Int) {

    }

    override fun onRecentSelected(note: RecentData?) {

    }

    /**
     * Delegates paging to the view model; the next emission from the observed list updates
     * loadedPage with the new size.
     */
    fun onLoadMore() {
        viewModel.loadMore()
    }

    fun onFolderRename(folder: MoveToData) {
    }
}
