/*
 * Shows the user's archived notes in a list or grid and lets them sort, search, open, trash or
 * unarchive them. Before any view exists, onCreate reads the stored theme and text size, then sets
 * the layout style and the starting sort order from values the view model returns. Each sort
 * choice swaps which note query is observed, and the adapter receives every list that query emits.
 * Selection changes from the adapter are stored in the view model and switch the toolbar between
 * browsing and selection actions, and the trash and unarchive buttons act on that stored
 * selection.
 */
package com.minetec.unrealnotepad.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.minetec.unrealnotepad.R
import app.notes.ui.ViewUtils
import app.notes.ui.hide as slideDown
import app.notes.ui.show as slideUp
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.databinding.ActivityArchiveBinding
import com.minetec.unrealnotepad.dialog.SortOptionsDialog
import com.minetec.unrealnotepad.helpers.PrefManager
import com.minetec.unrealnotepad.helpers.others.ItemDecoration as SpacingItemDecoration
import com.minetec.unrealnotepad.listener.SortOptionClickListener
import com.minetec.unrealnotepad.viewModel.ArchiveViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Activity for viewing the items that have been archived.
 *
 * Displays archived notes in a RecyclerView.
 *
 * @see [BaseActivity]
 * @see [noteListAdapter]
 */

class ArchiveActivity : BaseActivity(), View.OnClickListener, BlockPickerCallbacks, SortOptionClickListener {

    /**
     * Created on first use with this activity as its listener, so the click and selection
     * callbacks below can fire as soon as items are bound.
     */
    private val adapter by lazy { noteListAdapter(this, this) }
    /**
     * Holds the selected notes, the current sort option in viewType, and hasLoaded, which onCreate
     * sets to true for the dark theme and to false for the light theme.
     */
    private lateinit var viewModel: ArchiveViewModel
    private lateinit var binding: ActivityArchiveBinding
    /**
     * The query now being observed, kept so that it can be detached before a new sort order
     * attaches another.
     */
    private var observedData: LiveData<List<Note>>? = null

    /**
     * Observes the given list of archived notes, handing each emission to the adapter; the
     * previously observed query is detached first.
     *
     * @param data The livedata to observe
     */
    private fun observeData(data: LiveData<List<Note>>) {
        observedData?.removeObservers(this)
        observedData = data
        data.observe(this) { adapter.replaceItems(it) }
    }

    /**
     * Called back by the sort dialog with the option number the user picked.
     */
    override fun passOptionNumber(option: Int) = onSortingOptionChanged(option)

    /**
     * Records the option as viewType, saves it through the view model and, in the callback,
     * observes the matching query: 1 sorts A to Z, 2 sorts by creation date and 3 uses the
     * archived-notes query; any other number keeps the current query.
     */
    fun onSortingOptionChanged(option: Int) {
        viewModel.viewType = option
        viewModel.setSortingOption(option, ({
            when (option) {
                1 -> observeData(viewModel.repository.noteDao.getAllArchiveNotesByAz(-1))
                2 -> observeData(viewModel.repository.noteDao.getAllArchiveNotesByDateCreated(-1))
                3 -> observeData(viewModel.repository.noteDao.getArchivedNotes(-1))
            }
        }))
    }

    /**
     * With the light theme, only a note whose background equals one fixed color is changed to the
     * white background and black text; with the dark theme, only a note with another fixed color
     * is changed to the dark background and white text. Any other note is left as it is.
     */
    fun adjustNoteColors(note: Note) {
        if (!viewModel.hasLoaded) {
            if(note.noteBg.color!=-15066598) return
            viewModel.updateColor(getColor(R.color.notes_white_bg), Color.BLACK, note.id)
        } else {
            if(note.noteBg.color!= -526345) return
            viewModel.updateColor(getColor(R.color.notes_dark_bg), Color.WHITE, note.id)
        }
    }

    override fun onClick(view: View?) {
        val views = binding
        // Sends each click to its action by comparing the clicked view's id with the bound views;
        // a null view matches no branch.
        when (view?.id) {
            views.archiveTextView.id -> {
                onBackPressed()
            }
            views.archiveSortNotes.id -> {
                // The dialog receives the current viewType, and its choice comes back through
                // passOptionNumber.
                SortOptionsDialog.newInstance(viewModel.viewType)
                    .show(supportFragmentManager, SortOptionsDialog().tag)
            }
            views.archiveSearchNote.id -> {
                // The extra tells the search screen which list the search was started from.
                startActivity(Intent(this, SearchActivity::class.java).putExtra(getString(R.string.list), getString(R.string.ArchiveActivity)))
            }
            views.archiveDeleteNotes.id -> {
                // Does nothing unless notes are selected; once they are moved to trash, the
                // callback returns the toolbar to browsing mode and clears the adapter's
                // selection.
                if (viewModel.notes.isNotEmpty()) {
                    viewModel.trashSelectedNotes(({
                        views.archiveSearchNote.visibility = View.VISIBLE
                        views.archiveSortNotes.visibility = View.VISIBLE
                        views.archiveDeleteNotes.visibility = View.GONE
                        views.unArchiveNotes.visibility = View.GONE
                        ViewUtils.showShortToast(this, getString(R.string.NotesmovedtoTrash))
                        views.archiveNotesToolbar.slideDown()
                        adapter.clearSelection()
                    }))
                } else Unit
            }
            views.unArchiveNotes.id -> {
                if (viewModel.notes.isNotEmpty()) {
                    // Works like the trash branch, but returns the selected notes to the main
                    // list.
                    viewModel.unArchiveNotes(({
                        views.archiveSearchNote.visibility = View.VISIBLE
                        views.archiveSortNotes.visibility = View.VISIBLE
                        views.archiveDeleteNotes.visibility = View.GONE
                        views.unArchiveNotes.visibility = View.GONE
                        ViewUtils.showShortToast(this, getString(R.string.NotesUnarchived))
                        views.archiveNotesToolbar.slideDown()
                        adapter.clearSelection()
                    }))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        
        // Obtained before super.onCreate because the theme block below writes hasLoaded.
        viewModel = ViewModelProvider(this)[ArchiveViewModel::class.java]

        // The stored theme and text size have to be applied before the views are created.
        runBlocking {
           // first() takes one value from the preference flow, and runBlocking holds the main
           // thread until it arrives, so setTheme runs before the views are inflated.
           when (PrefManager.getMode(applicationContext).first()) {
                false -> {
                    setTheme(R.style.LightAppTheme)
                            viewModel.hasLoaded = false
                }
                true -> {
                    setTheme(R.style.DarkAppTheme)
                            viewModel.hasLoaded = true
                }
            }

            // The text-size style is applied on top of the base theme; a stored value outside 0 to
            // 4 applies no size style.
            when (PrefManager.getTextSize(applicationContext).first()) {
                0 -> setTheme(R.style.textSize0)
                1 -> setTheme(R.style.textSize1)
                2 -> setTheme(R.style.textSize2)
                3 -> setTheme(R.style.textSize3)
                4 -> setTheme(R.style.textSize4)
            }
        }

        super.onCreate(savedInstanceState)

        binding = ActivityArchiveBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val views = binding

        // When isGrid is true, the notes are shown in a two-column staggered grid; when it is
        // false, they are shown in a vertical linear list.
        viewModel.getViewType{ isGrid ->
                    adapter.columnCount = if (isGrid) 1 else 2
                    adapter.notifyDataSetChanged()

                    views.archiveRecyclerview.layoutManager =
                        when (isGrid) {
                            true -> StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                            false -> LinearLayoutManager(views.root.context, RecyclerView.VERTICAL, false)
                        }
                }

        views.archiveRecyclerview.setHasFixedSize(true)
        views.archiveRecyclerview.addItemDecoration(SpacingItemDecoration(this, R.dimen.recycler_view_padding))
        views.archiveRecyclerview.overScrollMode = 0
        views.archiveRecyclerview.adapter = adapter

        // Loads the saved sort option with the same option-to-query mapping as
        // onSortingOptionChanged, so the two mappings have to be changed together.
        viewModel.getSortingOption(({
            viewModel.viewType = it
            when (it) {
                1 -> observeData(viewModel.repository.noteDao.getAllArchiveNotesByAz(-1))
                2 -> observeData(viewModel.repository.noteDao.getAllArchiveNotesByDateCreated(-1))
                3 -> observeData(viewModel.repository.noteDao.getArchivedNotes(-1))
            }
        }))

        // One shared handler serves all five buttons, and onClick tells them apart by view id.
        binding.archiveTextView.setOnClickListener(this)
        binding.archiveSortNotes.setOnClickListener(this)
        binding.archiveSearchNote.setOnClickListener(this)
        binding.archiveDeleteNotes.setOnClickListener(this)
        binding.unArchiveNotes.setOnClickListener(this)
    }

    /**
     * The adapter may report null entries; they are dropped before the selection is handled.
     */
    override fun onNoteSelectionChanged(list: List<Note?>) = onSelectedNotesChanged(list.filterNotNull())

    /**
     * The stored list is what the trash and unarchive actions use. An empty selection restores
     * search and sort and slides the toolbar down, and any selection shows delete and unarchive
     * and slides the toolbar up.
     */
    fun onSelectedNotesChanged(selectedNotes: List<Note>) {
        val views = binding
        viewModel.notes = selectedNotes
        if (selectedNotes.isEmpty()) {
            views.archiveSearchNote.visibility = View.VISIBLE
            views.archiveSortNotes.visibility = View.VISIBLE
            views.archiveDeleteNotes.visibility = View.GONE
            views.unArchiveNotes.visibility = View.GONE
            views.archiveNotesToolbar.slideDown()
        } else {
            views.archiveSearchNote.visibility = View.GONE
            views.archiveSortNotes.visibility = View.GONE
            views.archiveDeleteNotes.visibility = View.VISIBLE
            views.unArchiveNotes.visibility = View.VISIBLE
            views.archiveNotesToolbar.slideUp()
        }
    }

    override fun onNoteClick(note: Note) = onNoteOpen(note)

    fun onNoteOpen(note: Note) {
        // Opens the note editor, which receives only the note's id.
        startActivity(Intent(this, CreateNoteActivity::class.java).putExtra(getString(R.string.extra_note_id), note.id))
    }

}
