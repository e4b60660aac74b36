/*
 * Shows notes that have reminders, with a list/grid layout, sorting, search, and bulk trash or
 * reminder turn-off on selected notes. onCreate reads the dark-mode and text-size preferences,
 * applies the theme, then restores the saved layout and sort option. Each sort option maps to a
 * Room LiveData query that feeds the adapter. Adapter selection callbacks store the selected notes
 * in the view model. The delete and turn-off buttons act on that stored list and switch the
 * toolbar back when done.
 */
package com.minetec.unrealnotepad.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.notes.ui.ViewUtils
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.databinding.ActivityReminderBinding
import com.minetec.unrealnotepad.dialog.SortOptionsDialog
import com.minetec.unrealnotepad.listener.SortOptionClickListener
import com.minetec.unrealnotepad.helpers.others.ItemDecoration as SpacingItemDecoration
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.PrefManager
import com.minetec.unrealnotepad.viewModel.ReminderViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class ReminderActivity : BaseActivity(), View.OnClickListener, BlockPickerCallbacks, SortOptionClickListener {
    private lateinit var viewModel: ReminderViewModel
    private lateinit var binding: ActivityReminderBinding
    /**
     * Lazily built on first access, which is inside onCreate's layout callback or the recycler
     * setup, so it exists before any LiveData emission reaches it.
     */
    private val notesAdapter by lazy { noteListAdapter(this, this) }
    /**
     * The query currently feeding the adapter, kept so observeNotes can detach it when the sort
     * option changes.
     */
    private var observedNotes: LiveData<List<Note>>? = null

    /**
     * hasPendingChanges is true in dark mode, set in onCreate. In dark mode, a note whose colour
     * is -526345 gets notes_dark_bg with white text; any other colour returns early. In light mode
     * the same applies to -15066598, with notes_white_bg and black text.
     */
    fun applyNoteColor(note: Note) {
        // Only notes still carrying the other theme's default background get recoloured
        if (viewModel.hasPendingChanges && note.noteBg.color != -526345) return
        else if (!viewModel.hasPendingChanges && note.noteBg.color != -15066598) return

        val bgColor = if (viewModel.hasPendingChanges) getColor(R.color.notes_dark_bg) else getColor(R.color.notes_white_bg)
        val textColor = if (viewModel.hasPendingChanges) Color.WHITE else Color.BLACK

        viewModel.updateColor(bgColor, textColor, note.id)
    }


    /**
     * Stores the chosen option in viewType, so the sort dialog opens on it next time, and persists
     * it. Once persisted, the matching query is observed. An option outside 1..3 leaves the
     * current query in place.
     */
    override fun passOptionNumber(option: Int) {
        viewModel.viewType = option
        viewModel.setSortingOption(option) {
            when (option) {
                1 -> observeNotes(viewModel.repository.noteDao.getAllNotesWithRemindersByAz(-1))
                2 -> observeNotes(viewModel.repository.noteDao.getAllNotesWithRemindersByDateCreated(-1))
                3 -> observeNotes(viewModel.repository.noteDao.getReminderNotes(-1))
            }
        }
    }

    private fun observeNotes(data: LiveData<List<Note>>) {
        // Each call adds an observer scoped to this activity's lifecycle, after removing the
        // observers on the previously observed query, so only one query feeds the adapter.
        observedNotes?.removeObservers(this)
        observedNotes = data
        // Every emission of the query replaces the whole adapter list.
        data.observe(this) { notesAdapter.replaceItems(it) }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            binding.reminderTextView.id -> onBackPressed()
            // The dialog reports the user's choice back through passOptionNumber.
            binding.reminderSortNote.id -> SortOptionsDialog.newInstance(viewModel.viewType).show(supportFragmentManager, SortOptionsDialog().tag)
            binding.reminderSearchNote.id -> startActivity(Intent(this@ReminderActivity, SearchActivity::class.java).putExtra(getString(R.string.list), getString(R.string.reminder_activity)))
            binding.reminderDeleteNote.id -> {
                // Runs only when a selection exists. The callback restores the non-selection
                // toolbar state, as onSelectedNotesChanged does for an empty list, and clears the
                // adapter's selection.
                if (viewModel.notes.isNotEmpty()) viewModel.trashSelectedNotes {
                    binding.reminderSearchNote.visibility = View.VISIBLE
                    binding.reminderSortNote.visibility = View.VISIBLE
                    binding.reminderDeleteNote.visibility = View.GONE
                    binding.turnOffReminder.visibility = View.GONE
                    ViewUtils.showShortToast(this@ReminderActivity, getString(R.string.NotesmovedtoTrash))
                    ViewUtils.hide(binding.reminderToolbar)
                    notesAdapter.clearSelection()
                }
            }
            binding.turnOffReminder.id -> {
                // Same flow as deleting, but turns off reminders on the selected notes instead of
                // trashing them.
                if (viewModel.notes.isNotEmpty()) viewModel.turnOffReminder {
                    binding.reminderSearchNote.visibility = View.VISIBLE
                    binding.reminderSortNote.visibility = View.VISIBLE
                    binding.reminderDeleteNote.visibility = View.GONE
                    binding.turnOffReminder.visibility = View.GONE
                    ViewUtils.showShortToast(this@ReminderActivity, getString(R.string.turned_off_reminders))
                    ViewUtils.hide(binding.reminderToolbar)
                    notesAdapter.clearSelection()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Obtained before super.onCreate because the theme block below writes hasPendingChanges
        // into it.
        viewModel = ViewModelProvider(this)[ReminderViewModel::class.java]
        // Theme and text size have to be applied before the views are inflated
        runBlocking {
            if (PrefManager.getMode(applicationContext).first()) {
                setTheme(R.style.DarkAppTheme)
                viewModel.hasPendingChanges = true
            } else {
                setTheme(R.style.LightAppTheme)
                viewModel.hasPendingChanges = false
            }

            when (PrefManager.getTextSize(applicationContext).first()) {
                0 -> setTheme(R.style.textSize0)
                1 -> setTheme(R.style.textSize1)
                2 -> setTheme(R.style.textSize2)
                3 -> setTheme(R.style.textSize3)
                4 -> setTheme(R.style.textSize4)
            }
        }
        super.onCreate(savedInstanceState)
        binding = ActivityReminderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // When the flag is true, columnCount is 1 and a two-span staggered grid is used. When
        // false, columnCount is 2 and a vertical linear list is used. notifyDataSetChanged rebinds
        // items under the new count.
        viewModel.getViewType {
            notesAdapter.columnCount = if (it) 1 else 2
            notesAdapter.notifyDataSetChanged()
            val layoutManager = if (it) StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) else LinearLayoutManager(binding.root.context, LinearLayoutManager.VERTICAL, false)
            binding.reminderRecyclerview.layoutManager = layoutManager
        }

        binding.reminderRecyclerview.apply {
            setHasFixedSize(true)
            addItemDecoration(SpacingItemDecoration(this@ReminderActivity, R.dimen.recycler_view_padding))
            // 0 is View.OVER_SCROLL_ALWAYS.
            overScrollMode = 0
            adapter = notesAdapter
        }

        // Restores the persisted sort option on start, using the same option-to-query mapping as
        // passOptionNumber.
        viewModel.getSortingOption {
            viewModel.viewType = it
            when (it) {
                1 -> observeNotes(viewModel.repository.noteDao.getAllNotesWithRemindersByAz(-1))
                2 -> observeNotes(viewModel.repository.noteDao.getAllNotesWithRemindersByDateCreated(-1))
                3 -> observeNotes(viewModel.repository.noteDao.getReminderNotes(-1))
            }
        }

        binding.reminderTextView.setOnClickListener(this)
        binding.reminderSortNote.setOnClickListener(this)
        binding.reminderSearchNote.setOnClickListener(this)
        binding.reminderDeleteNote.setOnClickListener(this)
        binding.turnOffReminder.setOnClickListener(this)
    }

    /**
     * Drops null entries so the view model only holds real notes.
     */
    override fun onNoteSelectionChanged(list: List<Note?>) = onSelectedNotesChanged(list.filterNotNull().toMutableList())

    /**
     * The stored list is what the delete and turn-off actions operate on. An empty selection hides
     * the action toolbar and shows search and sort again.
     */
    fun onSelectedNotesChanged(selectedNotes: MutableList<Note>) {
        viewModel.notes = selectedNotes
        if (selectedNotes.isEmpty()) {
            binding.reminderSearchNote.visibility = View.VISIBLE
            binding.reminderSortNote.visibility = View.VISIBLE
            binding.reminderDeleteNote.visibility = View.GONE
            binding.turnOffReminder.visibility = View.GONE
            ViewUtils.hide(binding.reminderToolbar)
        } else {
            binding.reminderSearchNote.visibility = View.GONE
            binding.reminderSortNote.visibility = View.GONE
            binding.reminderDeleteNote.visibility = View.VISIBLE
            binding.turnOffReminder.visibility = View.VISIBLE
            ViewUtils.show(binding.reminderToolbar)
        }
    }

    override fun onNoteClick(note: Note) = openNote(note)

    /**
     * Passes only the note id, so the editor has to load the note itself.
     */
    fun openNote(note: Note) {
        startActivity(Intent(this, CreateNoteActivity::class.java).putExtra(getString(R.string.extra_note_id), note.id))
    }
}
