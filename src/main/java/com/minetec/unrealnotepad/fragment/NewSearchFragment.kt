/*
 * Runs a search screen that switches between two lists: a recent list of saved search terms and
 * recently opened notes, and a results list that is filtered live as the query is typed. Keyboard
 * visibility drives the switch. Opening the keyboard shows the results. Closing it with a blank
 * query, tapping cancel, or going back restores the recent list through resetToRecent. The recent
 * list is rebuilt from two LiveData sources, the saved terms and the recent notes, and both
 * observers write the same shared list in the view model in the same order. The adapters exist
 * only once the show-body preference callback has run, so code that may run earlier checks whether
 * they are initialized. A query confirmed with the keyboard's search action is stored at the head
 * of the saved terms. Tapping a folder or note result opens the matching activity.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.activity.CreateNoteActivity
import app.home.FolderNoteAdapter
import app.home.NoteListAdapter2
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.FolderNotesActivity
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.helpers.others.FolderIconBinder
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.viewModel.FoldersViewModel
import com.minetec.unrealnotepad.viewModel.MasterSearchViewModel
import app.layout.binding.FragmentNewSearchBinding
import java.io.File
import listeners.NoteActionListener
import app.data.AdapterParams
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import org.json.JSONException
import app.notes.ui.ViewUtils.Companion.getThemeColor
import app.notes.ui.ViewUtils.Companion.runDelayed
import app.notes.ui.hide
import app.notes.ui.hideKeyboard
import app.notes.ui.resolveThemeColor
import app.notes.ui.setVisibleOrGone as setVisibleIf
import app.notes.ui.show
import app.notes.ui.showKeyboardDelayed as showKeyboard
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

/**
 * Serves as its own listener: the adapters call back into it for clicks, the keyboard-visibility
 * library calls onVisibilityChanged, and it handles clicks on the cancel and clear buttons.
 * Callbacks with empty bodies do nothing on this screen.
 */
class NewSearchFragment: Fragment(), NoteActionListener, View.OnClickListener,
    BlockPickerCallbacks {
    /**
     * Scoped to this fragment through viewModels(), so recentSearches, searchResults and
     * isSearching last as long as the fragment does, not just its view.
     */
    private val searchViewModel: MasterSearchViewModel by viewModels()
    /**
     * Supplies the home and work title lists for the search adapter and the notesTitles set used
     * to drop a result.
     */
    private val folderViewModel: FoldersViewModel by viewModels()
    /**
     * Assigned only inside the getShowNoteBody callback in onCreateView, so resetToRecent and
     * navigateBack check isInitialized before reading it.
     */
    lateinit var recentAdapter: FolderNoteAdapter
    lateinit var binding: FragmentNewSearchBinding
    /**
     * Also assigned only inside that callback; the text watcher checks isInitialized before
     * filtering with it.
     */
    lateinit var searchAdapter:NoteListAdapter2
    override fun onRefresh() {

    }

    override fun onScrolled(offset: Float, height: Float) {

    }

    override fun onSelectionChanged(count: Int) {

    }

    override fun onEditStart() {

    }

    override fun onEditCancelled() {

    }

    /**
     * Acts only while the recent list is on screen, so recent-data updates that arrive during a
     * search don't hide or show the message that belongs to the results view.
     */
    private fun updateNoRecordsVisibility(shouldShow: Boolean) {
        with(binding) {
            if (recentRecyclerView.isVisible) {
                noRecordsFound.setVisibleIf(shouldShow)
            }
        }
    }

    /**
     * Only acts while the results list is visible. An empty result set shows the message only when
     * a query has been typed, so a blank query with no matches hides it. The text is left
     * untouched, so it shows whatever message was set last, such as the start-searching prompt
     * from onVisibilityChanged.
     */
    override fun showEmptyView(isEmpty: Boolean) {
        with(binding) {
            if (searchRecyclerView.isVisible) {
                noRecordsFound.setVisibleIf(isEmpty && !searchInput.text.isNullOrBlank())
            }
        }
    }

    override fun onItemRemoved(position: Int) {

    }

    override fun onClose() {

    }

    override fun onBgChanged(data: ChooseNoteData?) {

    }

    override fun onNoteSaved(note: Note?) {

    }

    override fun onCloseEditor() {

    }

    override fun onBackupSelected(backup: Backups?) {

    }

    override fun onNoteCardSelected(note: FNotes?) {

    }

    override fun onFolderSelected(folder: FolderDataClass?) {

    }

    override fun onSearchItemClicked(searchItem: SearchData?) {
        // A null item throws here. View types other than 1 and 2 fall through and do nothing.
        searchItem!!.let { item ->
            // View types: 1 = folder, 2 = note
            when (item.viewType) {
                2 -> openNote(item.id)
                1 -> {
                    val context = binding.root.context
                    val x = Intent(context, FolderNotesActivity::class.java)
                    // The folder id goes in as an Int under the layout_config_note_pos key, while
                    // openNote sends a note id as a Long.
                    x.putExtra(getString(R.string.layout_config_note_pos), item.id)
                    startActivity(x)
                }
            }
        }
    }

    override fun onRecentSelected(recent: RecentData?) {
        // A null item throws here. Header rows (view type 3, added in onCreateView) match no
        // branch, so tapping them does nothing.
        recent!!.let { item ->
            // View types: 1 = recent search term, 2 = note
            when (item.viewType) {
                1 -> {
                    binding.searchInput.apply {
                        // Setting the text fires the text watcher, which runs the results filter
                        // with the chosen term.
                        setText(item.title)
                        // Puts the cursor after the last character; if the text is null, it falls
                        // back to 0.
                        setSelection(text?.length ?: 0)
                    }
                    binding.searchInput.showKeyboard()
                }
                2 -> openNote(item.id)
            }
        }
    }

    private fun resetToRecent()
    {
        // Brings back the bottom navigation that onVisibilityChanged hides when a search starts.
        activity?.findViewById<View>(R.id.bottomNavigation)?.setVisibleIf(true)

        val recentMsg = getString(R.string.recentSearch);
        binding.noRecordsFound.apply {
            text = recentMsg
            (if (::recentAdapter.isInitialized) recentAdapter.items.size else 0).let { size ->
                if(size <= 0) hide() else  show()
            }
        }

        // The recent list and its heading come back and the results go; while typing it is the
        // other way round (onVisibilityChanged), so the results show as the query is typed.
        binding.searchRecyclerView.apply {
            hide()
        }

        binding.textView.show()
        binding.recentRecyclerView.show()


        // Request focus on search container
        binding.searchContainer.apply {
            requestFocus()
            isFocusableInTouchMode = true

        }
        // The cancel button is shown only in search mode; onVisibilityChanged shows it again when
        // the keyboard opens.
        binding.cancelSearch.hide()

    }

    /**
     * Back on the Search tab (MainActivity): a search in progress (a query typed or the results on
     * screen) is cleared and the recent list comes back; otherwise [otherwise] runs.
     */
    fun navigateBack(otherwise: () -> Unit) {
        // Worked cases: results on screen with an empty box, or any typed query, leads to a clear
        // and a reset. Before the recent adapter exists, or on the recent list with a blank box,
        // the call goes to otherwise.
        if (::recentAdapter.isInitialized &&
            (binding.searchRecyclerView.isVisible || !binding.searchInput.text.isNullOrBlank())
        ) {
            // Clearing the box fires the text watcher with an empty query, so the results filter
            // is reset before the lists are swapped.
            binding.searchInput.setText("")
            resetToRecent()
        } else {
            otherwise()
        }
    }

    override fun onSearchTermSelected(term: String) {
        // The remove button of a saved term takes it out of the recent searches.
        searchViewModel.removeItemFromRecentSearch(term)
    }

    /**
     * Called by the keyboard-visibility listener registered in onCreateView whenever the soft
     * keyboard opens or closes.
     */
    override fun onVisibilityChanged(isOpen: Boolean) {
        val mBinding: FragmentNewSearchBinding = binding
        with(mBinding) {
            // Set right away, before the view changes are posted, so onClick reads the current
            // keyboard state even if the posted block has not run yet.
            searchViewModel.isSearching = isOpen
            // Defers the view changes with a zero delay instead of running them inside the
            // visibility callback.
            runDelayed(0L) {
                if (isOpen) {

                    // While searching, the bottom navigation is hidden; resetToRecent is the only
                    // place that shows it again.
                    activity?.findViewById<View>(R.id.bottomNavigation)?.setVisibleIf(false)
                    noRecordsFound.text = getString(R.string.startSearching)
                    noRecordsFound.show()
                    textView.hide()
                    recentRecyclerView.hide()

                    searchRecyclerView.show()
                    searchContainer.apply {
                        isFocusableInTouchMode = true
                    }
                    cancelSearch.show()
                }else{
                    // With the keyboard closed, a non-blank query leaves the results on screen;
                    // only a blank box goes back to the recent list.
                    val text = searchInput.text
                    if (text.isNullOrBlank()) {
                        resetToRecent()
                    }
                }
            }
        }
    }

    override fun onPhotoSelected(
        photo: UnsplashPhoto?,
        position: Int,
    ) {

    }

    override fun onOptionsItemSelected(categoryIndex: Int) {

    }

    override fun onScaleChanged(scale: Float) {

    }

    /**
     * The note id is widened to Long before it is put under the intent_notes key.
     */
    private fun openNote(noteId: Int) {
        val context = binding.root.context;
        val x = Intent(context, CreateNoteActivity::class.java)
        x.putExtra(getString(R.string.intent_notes), noteId.toLong())
        startActivity(x)
    }

    override fun onNoteClicked(noteId: Int) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Everything that needs the adapters is built inside the getShowNoteBody callback, because
        // both adapter parameter sets take the showBody flag.
        binding = FragmentNewSearchBinding.inflate(inflater, container, false)
        searchViewModel.getShowNoteBody  { showBody ->
            with(binding) {

                // Initialize folder paths
                val defIconColor = root.context.getThemeColor(com.google.android.material.R.attr.colorOnSurface)
                // Resolved from the theme attribute, so the item background follows the active
                // theme; both adapters get the same value.
                val bgColor = root.context.resolveThemeColor(R.attr.defItemBackGroundColor)
                val appFolder = "/"
                val audioAppFolder = "/Recordings/"
                val photosAppFolder = "/Camera/"
                val coversAppFolder = "/Cover/"
                val backUpAppFolder = "/Backup/"
                val extraAppFolder = "/.Temp/"
                val exportAppFolder =
                    Environment.getExternalStorageDirectory().absolutePath + "/Unreal Notepad/Backups/"
                val audioMediaFolder = "/Media/"
                val zipFileBackUpFolder = "/Backups/"
                val pdfFileFolder = "/Files/"
                val pdfFileFolder1 = "/Files/PDF"
                val docsFileFolder = "/Files/Docs"
                val excelFileFolder = "/Files/XLS"
                val powerPointFileFolder = "/Files/PPT"
                val zipFileFolder = "/Files/ZIP"
                val emojiFolder = "/Emoji"
                val emojiFolderFile = "/Emoji/facebook_emoji.zip"
                val emojiFolderSmiley = "/Emoji/facebook_emoji/smileys/"
                val emojiFolderActivity = "/Emoji/facebook_emoji/activity/"
                val emojiFolderAnimals = "/Emoji/facebook_emoji/animals/"
                val emojiFolderFlags = "/Emoji/facebook_emoji/flags/"
                val emojiFolderFoods = "/Emoji/facebook_emoji/foods/"
                val emojiFolderObjects = "/Emoji/facebook_emoji/objects/"
                val emojiFolderSymbols = "/Emoji/facebook_emoji/symbols/"
                val emojiFolderTravels = "/Emoji/facebook_emoji/travels/"

                val externalFilesDir = root.context.getExternalFilesDir(appFolder)
                File(externalFilesDir, audioAppFolder)
                File(externalFilesDir, photosAppFolder)
                File(externalFilesDir, coversAppFolder)
                File(externalFilesDir, backUpAppFolder)
                File(externalFilesDir, extraAppFolder)
                File(exportAppFolder)
                File(externalFilesDir, audioMediaFolder)
                root.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                root.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                File(externalFilesDir, zipFileBackUpFolder)
                File(externalFilesDir, pdfFileFolder)
                File(externalFilesDir, pdfFileFolder1)
                File(externalFilesDir, docsFileFolder)
                File(externalFilesDir, excelFileFolder)
                File(externalFilesDir, powerPointFileFolder)
                File(externalFilesDir, zipFileFolder)
                File(externalFilesDir, emojiFolder)
                File(externalFilesDir, emojiFolderFile)
                val folder = File(externalFilesDir, emojiFolderSmiley)
                File(externalFilesDir, emojiFolderActivity)
                File(externalFilesDir, emojiFolderAnimals)
                File(externalFilesDir, emojiFolderFlags)
                File(externalFilesDir, emojiFolderFoods)
                File(externalFilesDir, emojiFolderObjects)
                File(externalFilesDir, emojiFolderSymbols)
                File(externalFilesDir, emojiFolderTravels)
                // True only when the smileys emoji folder exists under the app's external files
                // directory. Only the search adapter receives it; the recent adapter is given
                // false.
                val isCameraApp = folder.exists()

                // The recent adapter gets no title lists, icon strings or section labels; the
                // search adapter below gets all of them.
                val adapterParams =
                    AdapterParams(
                        layoutInflater,
                        this@NewSearchFragment,
                        null,
                        null,
                        0,
                        0,
                        0,
                        0,
                        defIconColor,
                        false,
                        null,
                        null,
                        null,
                        0f,
                        0,
                        false,
                        false,
                        showBody,
                        bgColor,
                        null,
                        null
                    )

                recentAdapter = FolderNoteAdapter(
                    adapterParams,
                    kind = 2
                )
                // Setup RecyclerView
                val linearLayoutManager = LinearLayoutManager(root.context)
                // Each list gets its own LinearLayoutManager, since a layout manager can belong to
                // only one RecyclerView.
                recentRecyclerView.apply {
                    layoutManager = linearLayoutManager
                    adapter = recentAdapter
                }


                // Initialize search adapter
                val mAdapterParams = AdapterParams(
                    layoutInflater,
                    this@NewSearchFragment,
                    folderViewModel.homeTitles.toList(),
                    folderViewModel.workTitles.toList(),
                    0,
                    0,
                    0,
                    0,
                    defIconColor,
                    isCameraApp,
                    getString(R.string.folder_default_icon),
                    getString(R.string.emoji_path_marker),
                    FolderIconBinder,
                    0f,
                    0,
                    false,
                    false,
                    showBody,
                    bgColor,
                    getString(R.string.folders),
                    getString(R.string.notes)
                )

                searchAdapter = NoteListAdapter2(
                    mAdapterParams
                )

                val searchLinearLayoutManager = LinearLayoutManager(root.context)
                searchRecyclerView.apply {
                    layoutManager = searchLinearLayoutManager
                    adapter = searchAdapter
                }

                // Recent items use view types: 1 = search term, 3 = header
                searchViewModel.searchState.observe(viewLifecycleOwner) { savedSearches ->
                    searchViewModel.recentSearches.clear()

                    // Add stored recent searches
                    if (!savedSearches.isNullOrEmpty()) {
                        // One header of type 3 goes first, then one type-1 row per saved term in
                        // stored order. For example, saved ["a","b"] and two recent notes build
                        // header, a, b, header, note, note: six items.
                        searchViewModel.recentSearches += RecentData(
                            0,
                            getString(R.string.recent_searches),
                            emptyList(),
                            searchViewModel.noteBg,
                            0,
                            "",
                            3
                        )
                        savedSearches.forEach { entry ->
                            searchViewModel.recentSearches += RecentData(
                                0,
                                entry,
                                emptyList(),
                                searchViewModel.noteBg,
                                0,
                                "",
                                1
                            )
                        }
                    }

                    // Add recent notes
                    if (searchViewModel.noteBodies.isNotEmpty()) {
                        searchViewModel.recentSearches += RecentData(
                            0,
                            getString(R.string.recentNotes),
                            emptyList(),
                            searchViewModel.noteBg,
                            0,
                            "",
                            3
                        )
                        // Reuses the notes stored by the recent-notes observer below, so a change
                        // to the saved terms keeps the notes section.
                        searchViewModel.recentSearches.addAll(searchViewModel.noteBodies)
                    }
                    // The adapter gets the same list instance the view model keeps; it is cleared
                    // and rebuilt on each change.
                    recentAdapter.updateItems(searchViewModel.recentSearches)
                    updateNoRecordsVisibility(searchViewModel.recentSearches.isEmpty())
                    // Only this observer scrolls back to the top, so a new saved term appears at
                    // the top of the list.
                    recentRecyclerView.scrollToPosition(0)
                }
                // Called after the observer above is attached to searchState.
                searchViewModel.observeRecentSearches()

                // Mirrors the saved-terms observer: it stores the notes in noteBodies for that
                // observer to reuse, then reads the current saved terms. Either update alone
                // rebuilds the full list in the same order.
                searchViewModel.repository.getRecentNoteSearchData().observe(viewLifecycleOwner){ recentList ->
                    searchViewModel.noteBodies = recentList
                    searchViewModel.recentSearches.clear()

                    // Add stored recent searches
                    searchViewModel.searchState.value?.let { savedSearches ->
                        if (savedSearches.isNotEmpty()) {
                            searchViewModel.recentSearches += RecentData(
                                0,
                                getString(R.string.recent_searches),
                                emptyList(),
                                searchViewModel.noteBg,
                                0,
                                "",
                                3
                            )
                            savedSearches.forEach { entry ->
                                searchViewModel.recentSearches += RecentData(
                                    0,
                                    entry,
                                    emptyList(),
                                    searchViewModel.noteBg,
                                    0,
                                    "",
                                    1
                                )
                            }
                        }
                    }

                    // Add recent notes
                    if (recentList.isNotEmpty()) {
                        searchViewModel.recentSearches += RecentData(
                            0,
                            getString(R.string.recentNotes),
                            emptyList(),
                            searchViewModel.noteBg,
                            0,
                            "",
                            3
                        )
                        // Add notes
                        searchViewModel.recentSearches.addAll(recentList)

                    }
                    recentAdapter.updateItems(searchViewModel.recentSearches)
                    updateNoRecordsVisibility(searchViewModel.recentSearches.isEmpty())
            }

                // Each emission replaces the results wholesale, so the list never keeps rows from
                // an earlier emission.
                searchViewModel.repository.getSearchAllData().observe(viewLifecycleOwner){ searchDataList->
                    searchViewModel.searchResults.clear()
                    searchViewModel.searchResults.addAll(searchDataList)
                    // Removes only the first result whose title is in notesTitles; further matches
                    // stay in the list.
                    searchViewModel.searchResults.firstOrNull { it.title in folderViewModel.notesTitles }?.let { match ->
                        searchViewModel.searchResults.remove(match)
                    }
                    // The source and the displayed list start as the same instance, and the filter
                    // works from sourceItems.
                    searchAdapter.sourceItems = searchViewModel.searchResults
                    searchAdapter.updateList(searchViewModel.searchResults)
                    // Re-applies the current query, so data that arrives while text is typed is
                    // shown already filtered.
                    searchAdapter.searchFilter.filter(searchInput.text)

                }
            }
        }

        with(binding) {
            // Bound to the view lifecycle, so keyboard events stop once the view is destroyed;
            // they arrive at onVisibilityChanged.
            KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner, this@NewSearchFragment)

            // Set click listeners
            cancelSearch.setOnClickListener(this@NewSearchFragment)
            clearSearch.setOnClickListener(this@NewSearchFragment)

            // Dragging the results hides the keyboard. That triggers onVisibilityChanged(false),
            // which keeps the results when a query is present.
            searchRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        searchInput.hideKeyboard()
                    }
                }
            })

            searchInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Typing can start before the adapter callback has run; until then, keystrokes
                    // are not filtered.
                    if (::searchAdapter.isInitialized) {
                        searchAdapter.searchFilter.filter(s)
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            // Only the keyboard's search action is handled and consumed by returning true; other
            // actions return false so the default handling runs.
            searchInput.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A searched query goes to the head of the recent searches, which keep the
                    // seven newest.
                    val query = searchInput.text.toString()
                    // Blank queries are not saved, but the keyboard is still hidden below.
                    if (query.isNotBlank()) {
                        val old = searchViewModel.searchState.value.orEmpty()
                        // The new query is put first, the list is cut to seven, then duplicates
                        // are removed keeping first occurrences. Example: old ["a","b","c"] plus
                        // "b" gives ["b","a","b","c"], which becomes {b, a, c}. With seven stored
                        // terms and one repeated, the cut happens first, so six remain.
                        searchViewModel.setRecentSearches((listOf(query) + old).take(7).toSet())
                    }
                    searchInput.hideKeyboard()
                    true
                } else {
                    false
                }
            }
        }

        try {
            // Records a screen view only when a tracker exists and the user has not opted out.
            MixpanelHelper.mixpanelApi?.let { tracker ->
                if (!tracker.hasOptedOutTracking()) {
                    tracker.track("Search Fragment", null)
                }
            }
        } catch (e: JSONException) {
            // A JSONException from tracking is printed and the view is still returned.
            e.printStackTrace()
        }

        return binding.root
    }

    override fun onItemSelected(position: Int) {

    }


    override fun onClick(v: View?) {
        val mBinding: FragmentNewSearchBinding = binding
        val searchInput: EditText = mBinding.searchInput
        val id = v?.id
        // Cancel always empties the box. With the keyboard open, it only hides the keyboard, and
        // the resulting onVisibilityChanged(false) with blank text does the reset. With the
        // keyboard closed, it resets directly.
        if (id == mBinding.cancelSearch.id) {
            searchInput.setText("")
            if (searchViewModel.isSearching) {
                searchInput.hideKeyboard()
            } else {
                resetToRecent()
            }
        } else if (id == mBinding.clearSearch.id) {
            // Clear empties the box but stays in search mode; the text watcher re-runs the filter
            // with the empty query.
            searchInput.setText("")
        }
    }
}
