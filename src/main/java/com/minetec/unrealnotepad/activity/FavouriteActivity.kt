/*
 * Shows the favourite notes in a list and lets the user change the sort order, open search, and
 * move selected notes to trash or out of favourites. onCreate reads the mode and text-size
 * preferences blocking to pick themes, then sets up the layout, the stored sort option and the
 * click listeners. The view model holds the shared state: the theme flag loaded, the current
 * sortOption and the selectedNotes that the toolbar actions work on. Each sort choice, at startup
 * or from the dialog through passOptionNumber, goes through observeNotes, so only one query feeds
 * the adapter at a time.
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
import app.notes.ui.hide as gone
import app.notes.ui.show as visible
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.databinding.ActivityFavouriteBinding
import com.minetec.unrealnotepad.helpers.others.ItemDecoration as SpacingItemDecoration
import com.minetec.unrealnotepad.dialog.SortOptionsDialog
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.PrefManager
import com.minetec.unrealnotepad.listener.SortOptionClickListener
import com.minetec.unrealnotepad.viewModel.FavouritesViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class FavouriteActivity : BaseActivity(), View.OnClickListener, BlockPickerCallbacks, SortOptionClickListener {
    /**
     * Public and set in onCreate; reading it before inflation throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityFavouriteBinding

    /**
     * Lazy, so the adapter is built on first use inside onCreate, with this activity as both
     * context and callback receiver.
     */
    private val adapter by lazy { noteListAdapter(this, this) }
    private lateinit var viewModel: FavouritesViewModel
    /**
     * The query currently feeding the adapter, kept so its observers can be detached when the sort
     * changes.
     */
    private var observedNotes: LiveData<List<Note>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fetched before the theme block because that block writes viewModel.loaded.
        viewModel = ViewModelProvider(this)[FavouritesViewModel::class.java]

        // Themes have to be applied before super.onCreate, so the preferences are read blocking
        runBlocking {
            val isModeLight = PrefManager.getMode(applicationContext).first()
            // A false mode value applies LightAppTheme and sets loaded to false; a true value
            // applies DarkAppTheme and sets loaded to true. applyNoteTheme reads this flag later.
            when {
                !isModeLight -> {
                    setTheme(R.style.LightAppTheme)
                    viewModel.loaded = false
                }
                isModeLight -> {
                    setTheme(R.style.DarkAppTheme)
                    viewModel.loaded = true
                }
            }
            // The text-size style is applied after the mode theme. A value outside 0 to 4 applies
            // no text-size style.
            when (PrefManager.getTextSize(applicationContext).first()) {
                0 -> setTheme(R.style.textSize0)
                1 -> setTheme(R.style.textSize1)
                2 -> setTheme(R.style.textSize2)
                3 -> setTheme(R.style.textSize3)
                4 -> setTheme(R.style.textSize4)
            }
        }
        super.onCreate(savedInstanceState)
        binding = ActivityFavouriteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A true layoutType shows a two-column staggered grid and a false one a linear list. The
        // adapter is notified of its new columnCount before the layout manager is swapped.
        viewModel.getViewType { layoutType ->
            adapter.columnCount = if (layoutType) 1 else 2
            adapter.notifyDataSetChanged()
            val layoutManager: RecyclerView.LayoutManager = if (layoutType) {
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            } else {
                LinearLayoutManager(binding.root.context)
            }
            binding.favouriteRecyclerview.layoutManager = layoutManager
        }
        // Tells RecyclerView that adapter changes do not resize the view itself, so it can skip a
        // full relayout.
        binding.favouriteRecyclerview.setHasFixedSize(true)
        binding.favouriteRecyclerview.addItemDecoration(SpacingItemDecoration(binding.favouriteRecyclerview.context, R.dimen.recycler_view_padding,))
        // 0 is View.OVER_SCROLL_ALWAYS.
        binding.favouriteRecyclerview.overScrollMode = 0
        binding.favouriteRecyclerview.adapter = adapter

        // sortOption is cached here so the sort dialog can open with the current choice
        // preselected. Values 1 to 3 select the title, created-date or updated-date query. Any
        // other value attaches no observer, so the list stays empty.
        viewModel.getSortingOption { sortingType ->
            viewModel.sortOption = sortingType
            when (sortingType) {
                // Observers are bound to this activity's lifecycle; a new sort detaches the
                // previous query's.
                1 -> observeNotes(viewModel.repository.noteDao.getAllFavouriteNotesByAz(-1))
                2 -> observeNotes(viewModel.repository.noteDao.getAllFavouriteNotesByDateCreated(-1))
                3 -> observeNotes(viewModel.repository.noteDao.getFavouriteNotes(-1))
            }
        }

        binding.favouriteTitle.setOnClickListener(this)
        binding.favouriteSortNotes.setOnClickListener(this)
        binding.favouriteSearchNote.setOnClickListener(this)
        binding.favouriteDeleteNotes.setOnClickListener(this)
        binding.unFavouriteNotes.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The title acts as a back button.
            binding.favouriteTitle.id -> onBackPressedDispatcher.onBackPressed()
            binding.favouriteSortNotes.id -> SortOptionsDialog.newInstance(viewModel.sortOption).show(supportFragmentManager, SortOptionsDialog().tag)
            // The extra tells SearchActivity which list it was opened from.
            binding.favouriteSearchNote.id -> startActivity(Intent(this, SearchActivity::class.java).putExtra(getString(R.string.list), getString(R.string.FavouriteActivity)))
            // Trash and unfavourite do nothing with an empty selection. Their callbacks put the
            // toolbar back in its non-selection state and clear the adapter's selection.
            binding.favouriteDeleteNotes.id -> {
                if (viewModel.selectedNotes.isNotEmpty()) {
                    viewModel.trashSelectedNotes {
                        binding.favouriteSearchNote.visibility = View.VISIBLE
                        binding.favouriteSortNotes.visibility = View.VISIBLE
                        binding.favouriteDeleteNotes.visibility = View.GONE
                        binding.unFavouriteNotes.visibility = View.GONE
                        ViewUtils.showShortToast(this@FavouriteActivity, getString(R.string.NotesmovedtoTrash))
                        binding.favouriteNotesToolbar.gone()
                        adapter.clearSelection()
                    }
                }
            }
            binding.unFavouriteNotes.id -> {
                if (viewModel.selectedNotes.isNotEmpty()) {
                    viewModel.unFavouriteNotes {
                        binding.favouriteSearchNote.visibility = View.VISIBLE
                        binding.favouriteSortNotes.visibility = View.VISIBLE
                        binding.favouriteDeleteNotes.visibility = View.GONE
                        binding.unFavouriteNotes.visibility = View.GONE
                        binding.favouriteNotesToolbar.gone()
                        adapter.clearSelection()
                    }
                }
            }
        }
    }

    override fun onNoteClick(note: Note) = openNoteForEditing(note)

    fun openNoteForEditing(note: Note) {
        startActivity(Intent(this, CreateNoteActivity::class.java).putExtra(getString(R.string.extra_note_id), note.id))
    }

    /**
     * Null entries from the adapter are dropped before the selection is stored.
     */
    override fun onNoteSelectionChanged(list: List<Note?>) = onSelectedNotesChanged(list.filterNotNull())

    /**
     * The stored selection is what the delete and unfavourite buttons act on. An empty list shows
     * search and sort and hides the action buttons; a non-empty one does the reverse.
     */
    fun onSelectedNotesChanged(selectedNotes: List<Note>) {
        viewModel.selectedNotes = selectedNotes
        if (selectedNotes.isEmpty()) {
            binding.favouriteSearchNote.visibility = View.VISIBLE
            binding.favouriteSortNotes.visibility = View.VISIBLE
            binding.favouriteDeleteNotes.visibility = View.GONE
            binding.unFavouriteNotes.visibility = View.GONE
            binding.favouriteNotesToolbar.gone()
        } else {
            binding.favouriteSearchNote.visibility = View.GONE
            binding.favouriteSortNotes.visibility = View.GONE
            binding.favouriteDeleteNotes.visibility = View.VISIBLE
            binding.unFavouriteNotes.visibility = View.VISIBLE
            binding.favouriteNotesToolbar.visible()
        }
    }

    /**
     * Recolours a note when its stored background equals one fixed colour int and the theme flag
     * matches. With loaded false it gets the white background and black text; with loaded true it
     * gets the dark background and white text. Any other combination leaves the note unchanged.
     */
    fun applyNoteTheme(note: Note) {
        if (!viewModel.loaded && note.noteBg.color == -15066598) {
            viewModel.updateColor(getColor(R.color.notes_white_bg), Color.BLACK, note.id)
        } else if (viewModel.loaded && note.noteBg.color == -526345) {
            viewModel.updateColor(getColor(R.color.notes_dark_bg), Color.WHITE, note.id)
        }
    }

    private fun observeNotes(data: LiveData<List<Note>>) {
        // Without this, the old sort's query would keep overwriting the adapter whenever its data
        // changed.
        observedNotes?.removeObservers(this)
        observedNotes = data
        data.observe(this) { adapter.replaceItems(it) }
    }

    override fun passOptionNumber(option: Int) {
        // Set right away, so the dialog preselects the new choice even before the preference write
        // calls back.
        viewModel.sortOption = option
        viewModel.setSortingOption(option) {
            // Unlike startup, an unknown option here leaves the previous query observed, so the
            // list keeps its current contents.
            when (option) {
                1 -> observeNotes(viewModel.repository.noteDao.getAllFavouriteNotesByAz(-1))
                2 -> observeNotes(viewModel.repository.noteDao.getAllFavouriteNotesByDateCreated(-1))
                3 -> observeNotes(viewModel.repository.noteDao.getFavouriteNotes(-1))
                else -> {}
            }
        }
    }

}
