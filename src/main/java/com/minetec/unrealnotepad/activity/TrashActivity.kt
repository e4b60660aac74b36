/*
 * Shows the trashed notes as a list or two-column grid and lets the user sort, search, restore,
 * permanently delete or empty them. In onCreate the stored theme and text size are read before
 * super.onCreate. The view-type and sort preferences from TrashViewModel then decide the layout
 * manager and which DAO query is observed. observeNotes keeps at most one LiveData feeding both
 * the adapter and viewModel.trashNotes. Adapter selection changes swap the toolbar between
 * sort/search and delete/restore, and the destructive actions go through showDialog, which runs
 * them only on the positive button.
 */
package com.minetec.unrealnotepad.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.minetec.unrealnotepad.R
import app.notes.ui.ViewUtils
import app.notes.ui.hide as applyDefaultStyle
import app.notes.ui.show as applySelectionStyle
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.databinding.ActivityTrashBinding
import com.minetec.unrealnotepad.helpers.others.ItemDecoration as SpacingItemDecoration
import com.minetec.unrealnotepad.dialog.SortOptionsDialog
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.PrefManager
import com.minetec.unrealnotepad.listener.SortOptionClickListener
import com.minetec.unrealnotepad.viewModel.TrashViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class TrashActivity : BaseActivity(), View.OnClickListener, BlockPickerCallbacks, SortOptionClickListener {

    lateinit var binding: ActivityTrashBinding
    lateinit var viewModel: TrashViewModel
    /**
     * Created on first access, which happens in onCreate either in the view-type callback or when
     * the RecyclerView is set up, whichever runs first.
     */
    val noteAdapter by lazy { noteListAdapter(this, this) }
    /**
     * The LiveData currently observed; it is null until the first sort option is applied, and
     * observeNotes swaps it on each new query.
     */
    private var observedNotes: LiveData<List<Note>>? = null

    /**
     * Registered as a property initializer so it exists before the activity reaches STARTED, as
     * the Activity Result API requires. On RESULT_OK it opens CreateNoteActivity and then finishes
     * this activity; any other result, including a null one, leaves this screen in place.
     */
    val restoreLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it?.resultCode == RESULT_OK)
            startActivity(Intent(this, CreateNoteActivity::class.java))
                .run { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The ViewModel is fetched first because the theme block below writes hasPendingDelete on
        // it.
        viewModel = ViewModelProvider(this).get(TrashViewModel::class.java)

        // Theme and text size have to be set before the layout is inflated
        runBlocking {
            // runBlocking waits on the main thread for the first value of each preference flow, so
            // the style is known before the window exists. A true mode selects DarkAppTheme and
            // sets hasPendingDelete, which updateNoteColor later reads.
            if (PrefManager.getMode(applicationContext).first()) {
                setTheme(R.style.DarkAppTheme)
                viewModel.hasPendingDelete = true
            }

            else {
                setTheme(R.style.LightAppTheme)
                viewModel.hasPendingDelete = false
            }

            // Applied after the light or dark style; a stored value outside 0 to 4 matches no
            // branch, so no text-size style is set.
            PrefManager.getTextSize(applicationContext).first()
                .run {
                    when (this@run) {
                        0 -> setTheme(R.style.textSize0)
                        1 -> setTheme(R.style.textSize1)
                        2 -> setTheme(R.style.textSize2)
                        3 -> setTheme(R.style.textSize3)
                        4 -> setTheme(R.style.textSize4)
                    }
                }
        }
        super.onCreate(savedInstanceState)

        binding = ActivityTrashBinding.inflate(layoutInflater)
            .also { setContentView(it.root) }

        // The nested scroll view's bounce effect (VerticalBounceEffect) exists nowhere in the app.
        run {

            // The flag picks both the adapter's column count and the layout manager: true gives
            // columnCount 1 with a two-span vertical StaggeredGridLayoutManager, and false gives
            // columnCount 2 with a LinearLayoutManager. notifyDataSetChanged makes items that are
            // already bound pick up the new count.
            viewModel.getViewType {
                noteAdapter.columnCount = if (it) 1 else 2
                noteAdapter.notifyDataSetChanged()

                if (!it)
                    binding.trashRecyclerview.layoutManager =
                        LinearLayoutManager(binding.root.context)
                else
                    binding.trashRecyclerview.layoutManager = StaggeredGridLayoutManager(2, 1)
            }

            binding.trashRecyclerview.run {
                setHasFixedSize(true)
                // Added once here; adding the decoration again would stack the spacing.
                addItemDecoration(SpacingItemDecoration(context, R.dimen.recycler_view_padding))
                adapter = noteAdapter
            }
        }

        // The stored option is copied into viewMode, which the sort dialog later receives as the
        // current choice.
        viewModel.getSortingOption {
            viewModel.apply {
                viewMode = it

                when (viewMode) {
                    // Each call to observeNotes adds an observer to the LiveData it is given.
                    // Choosing a new sort adds one for the new query, and the earlier one is
                    // detached.
                    1 -> noteRepository.noteDao.getAllTrashedNotesByAz(-1)
                    2 -> noteRepository.noteDao.getAllTrashedNotesByDateCreated(-1)
                    3 -> noteRepository.noteDao.getTrashedNotes(-1)
                    else -> null
                }?.run { observeNotes(this) }
            }
        }

        binding.apply {
            trashTitle.setOnClickListener(this@TrashActivity)
            trashSortNotes.setOnClickListener(this@TrashActivity)
            trashSearchNote.setOnClickListener(this@TrashActivity)
            trashDeleteNotes.setOnClickListener(this@TrashActivity)
            trashRestoreNotes.setOnClickListener(this@TrashActivity)
            emptyTrashBin.setOnClickListener(this@TrashActivity)
        }
    }

    /**
     * Null entries are dropped, so an empty list means nothing real is selected and the default
     * toolbar returns.
     */
    override fun onNoteSelectionChanged(list: List<Note?>) = onSelectedNotesChanged(list.filterNotNull())

    /**
     * Stores the selection where the delete and restore handlers read it. An empty list shows sort
     * and search, and any other list shows delete and restore.
     */
    fun onSelectedNotesChanged(selectedNotes: List<Note>) {
        viewModel.selectedNotes = selectedNotes

        if (selectedNotes.isEmpty()) {
            binding.apply {
                trashSortNotes.visibility = View.VISIBLE
                trashSearchNote.visibility = View.VISIBLE
                trashDeleteNotes.visibility = View.GONE
                trashRestoreNotes.visibility = View.GONE

                trashNotesToolbar.applyDefaultStyle()
            }
        }
        else {
            binding.apply {
                trashSortNotes.visibility = View.GONE
                trashSearchNote.visibility = View.GONE
                trashDeleteNotes.visibility = View.VISIBLE
                trashRestoreNotes.visibility = View.VISIBLE

                trashNotesToolbar.applySelectionStyle()
            }
        }
    }

    /**
     * Only a note whose background equals one fixed value is changed, and which value is checked
     * depends on hasPendingDelete. When it is false, a match gets notes_white_bg with black text.
     * When it is true, a match gets notes_dark_bg with white text. Every other note is left as it
     * is.
     */
    fun updateNoteColor(note: Note) {
        if (!viewModel.hasPendingDelete) {
            if (note.noteBg.color == -15066598) {
                val color = getColor(R.color.notes_white_bg)
                viewModel.updateColor(color, Color.BLACK, note.id)
            }
        }
        else if (note.noteBg.color == -526345) {
            val color = getColor(R.color.notes_dark_bg)
            viewModel.updateColor(color, Color.WHITE, note.id)
        }
    }

    override fun onClick(v: View?) {
        binding.apply {
            // The returns inside binding.apply leave onClick itself because apply is inline, so a
            // tap with nothing selected or an empty trash does nothing.
            when (v?.id) {
                trashTitle.id -> onBackPressed()

                trashSortNotes.id -> {
                    // The dialog is given viewMode as the current sort; the chosen option comes
                    // back through passOptionNumber.
                    SortOptionsDialog.newInstance(viewModel.viewMode).show(supportFragmentManager, SortOptionsDialog().tag)
                }

                trashSearchNote.id -> {
                    // The extra tells SearchActivity to search this trash list.
                    startActivity(Intent(this@TrashActivity, SearchActivity::class.java)
                        .putExtra(getString(R.string.list), getString(R.string.TrashActivity)))
                }

                trashDeleteNotes.id -> {
                    if (viewModel.selectedNotes.isEmpty())
                        return

                    showDialog(
                        getString(R.string.DeleteNotes),
                        getString(R.string.delte_selected_notes_permanently),
                        getString(R.string.Yes),
                        getString(R.string.No),
                        getString(R.string.NotesPermanentlyDeleted)
                    )
                    {
                        // The toolbar is then reset by hand, the same way as the empty branch of
                        // onSelectedNotesChanged, and the adapter selection is cleared.
                        viewModel.deleteSelectedNotes()

                        trashSortNotes.visibility = View.VISIBLE
                        trashSearchNote.visibility = View.VISIBLE
                        trashDeleteNotes.visibility = View.GONE
                        trashRestoreNotes.visibility = View.GONE

                        trashNotesToolbar.applyDefaultStyle()
                        noteAdapter.clearSelection()
                    }
                }

                trashRestoreNotes.id -> {
                    if (viewModel.selectedNotes.isEmpty())
                        return

                    showDialog(
                        getString(R.string.RestoreNotes),
                        getString(R.string.notes_restored),
                        getString(R.string.OK),
                        getString(R.string.Cancel),
                        getString(R.string.NotesRestored)
                    )
                    {
                        // Unlike delete, the toolbar reset runs in the callback given to
                        // restoreSelectedNotes. The toast from showDialog appears as soon as this
                        // block returns.
                        viewModel.restoreSelectedNotes {
                            trashSortNotes.visibility = View.VISIBLE
                            trashSearchNote.visibility = View.VISIBLE
                            trashDeleteNotes.visibility = View.GONE
                            trashRestoreNotes.visibility = View.GONE

                            trashNotesToolbar.applyDefaultStyle()
                            noteAdapter.clearSelection()
                        }
                    }
                }

                emptyTrashBin.id -> {
                    // trashNotes is the last list delivered to observeNotes; when it is empty, no
                    // dialog is shown.
                    if (viewModel.trashNotes.isEmpty())
                        return

                    showDialog(
                        getString(R.string.empty_bin),
                        getString(R.string.trash_permanently),
                        getString(R.string.empty_bin),
                        getString(R.string.Cancel),
                        getString(R.string.bin_cleared),
                    ) {
                        viewModel.emptyTrashNotes()
                    }
                }
            }
        }
    }

    override fun onNoteClick(note: Note) = openNote(note)

    fun openNote(note: Note) {
        // Launched through restoreLauncher so that the result from TrashOpenNoteActivity can close
        // this screen; null means no launch options.
        restoreLauncher.launch(Intent(this, TrashOpenNoteActivity::class.java)
            .putExtra(getString(R.string.note), note
            ), null)
    }

    /**
     * The positive button dismisses the dialog, runs btnClickListener and then shows toast; the
     * negative button only dismisses. Because setCancelable(false) is used, back or an outside tap
     * cannot close it, so one of the two buttons must be pressed.
     */
    private fun showDialog(title: String,
                           message: String,
                           buttonTitle: String,
                           negativeTitle: String,
                           toast: String,
                           btnClickListener: () -> Unit) {

        MaterialAlertDialogBuilder(this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonTitle) { dialogInterface, _ ->
                dialogInterface.dismiss()
                btnClickListener()
                ViewUtils.showShortToast(this@TrashActivity, toast)
            }
            .setNegativeButton(negativeTitle, DismissClickListener)
            .create().apply {
                setCancelable(false)
                show()
            }
    }

    /**
     * A stateless singleton, so one instance serves the negative button of every dialog.
     */
    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface?, which: Int) {
            dialogInterface?.dismiss()
        }
    }

    /**
     * viewMode changes at once, but the new query is observed only when setSortingOption calls its
     * callback. The 1, 2 and 3 mapping must stay in step with onCreate; any other number starts no
     * new observation and keeps the current list.
     */
    override fun passOptionNumber(option: Int) {
        viewModel.viewMode = option

        viewModel.setSortingOption(option) {
            viewModel.apply {
                when (option) {
                    1 -> noteRepository.noteDao.getAllTrashedNotesByAz(-1)
                    2 -> noteRepository.noteDao.getAllTrashedNotesByDateCreated(-1)
                    3 -> noteRepository.noteDao.getTrashedNotes(-1)
                    else -> null
                }?.run { observeNotes(this) }
            }
        }
    }

    /**
     * Example: switching from option 1 to 2 detaches the A to Z query before the date query is
     * attached, so later changes to the first query no longer reach the adapter.
     */
    private fun observeNotes(list: LiveData<List<Note>>) {
        // Tied to this activity's lifecycle; the loaded trash is kept for emptying the bin.
        observedNotes?.removeObservers(this)
        observedNotes = list
        // Each emission replaces both the stored list and the adapter items, so the empty-bin
        // check and the screen use the same data.
        list.observe(this) { notes ->
            viewModel.trashNotes = notes
            noteAdapter.replaceItems(notes)
        }
    }
}
