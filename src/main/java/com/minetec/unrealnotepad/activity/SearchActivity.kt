/*
 * Lets the user search one note list, picked by the launching intent, either by typing text or by
 * choosing one filter option: a color, or a content type such as photos or reminders. onCreate
 * applies the theme preferences, sets up the color palette and the result grid, subscribes to one
 * DAO query, and observes the view model's resultsLiveData. Each emission from the DAO goes
 * through updateSearchResults, which stores the notes, rebuilds the palette and re-runs the active
 * filter. Filter choices call the view model, record optionState, then replace the text box with a
 * chip. viewModel.optionState and selectedColor are shared between the click handlers, the result
 * observer and updateSearchResults.
 */
package com.minetec.unrealnotepad.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.PrefManager
import com.minetec.unrealnotepad.viewModel.SearchViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import notepad.core.app.adapters.ColorAdapter
import notepad.core.app.adapters.NoteSearchAdapter
import notepad.core.app.databinding.ActivitySearchBinding
import com.minetec.unrealnotepad.helpers.others.ItemDecoration as SpacingItemDecoration
import notepad.core.app.listeners.ColorPickerListener
import notepad.core.app.listeners.NoteSelectionListener
import notepad.core.app.listeners.SearchStateListener
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator as BounceEffectDecorator
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil
import androidx.core.graphics.ColorUtils
import app.notes.ui.hide
import app.notes.ui.show
import notepad.core.app.overscroll.NestedScrollViewAdapter

class SearchActivity : BaseActivity(), ColorPickerListener, KeyboardVisibilityEventListener, View.OnClickListener, NoteSelectionListener, SearchStateListener {
    /**
     * Runs the color filter, then records selectedColor and the COLOR state so that
     * updateSearchResults can re-run the same filter when the notes change. The chip is then
     * styled in the picked color.
     */
    override fun onColorPicked(color: Int, index: Int) {
        viewModel.filterByColor(color)
        viewModel.selectedColor = color
        viewModel.setOptionState(SearchViewModel.SearchOptionState.COLOR)

        val text = color.toString()
        // A luminance below 0.5 gets white text, and anything else gets design_black. For example,
        // pure blue 0xFF0000FF has a luminance of about 0.07, so its chip text is white.
        val textColor = if (ColorUtils.calculateLuminance(color) < 0.5) Color.WHITE else getColor(R.color.design_black)
        binding.filterChip.apply {
            this.text = text
            setTextColor(textColor)
            chipBackgroundColor = ColorStateList.valueOf(color)
            closeIconTint = ColorStateList.valueOf(textColor)
            // The same chip also serves showFilterChip, so any icon it set earlier is cleared
            // here.
            chipIcon = null
            visibility = View.VISIBLE
        }

        // The text box stays hidden while a chip filter is active, and the chip's close icon
        // brings it back.
        binding.searchInput.visibility = View.GONE
        binding.searchResultRecyclerView.visibility = View.VISIBLE

        UIUtil.hideKeyboard(this)
    }

    /**
     * Assigned in onCreate before any listener or observer can run. The static updateSearchResults
     * reads it through the activity.
     */
    lateinit var binding: ActivitySearchBinding
    lateinit var viewModel: SearchViewModel

    /**
     * Both adapters are built when the activity is constructed, with the activity as their
     * listener, so they exist before onCreate and before any DAO emission.
     */
    val colorAdapter = ColorAdapter(this)
    val resultAdapter = NoteSearchAdapter(this, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Apply the saved theme and text size before the views are inflated
        runBlocking {
            // runBlocking waits on the main thread for the first value of each preference flow,
            // because setTheme only takes effect if it is called before super.onCreate and
            // inflation. A text size outside 0 to 4 applies no size style.
            when (PrefManager.getMode(applicationContext).first()) {
                false -> setTheme(R.style.LightAppTheme)
                true -> setTheme(R.style.DarkAppTheme)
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

        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The provider is scoped to this activity, so the view model and its optionState survive
        // configuration changes.
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)

        KeyboardVisibilityEvent.setEventListener(this, this)

        binding.searchByColors.apply {
            layoutManager = LinearLayoutManager(
                    context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            OverScrollDecoratorHelper.setUpOverScroll(this, 1)
            adapter = colorAdapter
        }
        binding.searchResultRecyclerView.apply {
            // Results are shown as a two-column staggered grid.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            setHasFixedSize(true)

            addItemDecoration(SpacingItemDecoration(context, R.dimen.recycler_view_padding))
            OverScrollDecoratorHelper.setUpOverScroll(this, 0)
        }
        binding.searchResultRecyclerView.adapter = resultAdapter

        // The decorator attaches the bounce effect to the suggestions on construction
        BounceEffectDecorator(NestedScrollViewAdapter(binding.suggestedScrollview), 8.0f, 1.7f, -0.1f)

        // The "list" extra names the screen that started the search and chooses which DAO query
        // feeds the results. A missing or unmatched value subscribes to nothing, so the grid and
        // the palette stay empty.
        intent?.let {
            when (it.getStringExtra(getString(R.string.list))) {
                // Inside each observer lambda, it is the emitted note list, not the intent. The
                // observers are bound to this activity's lifecycle, and every emission re-runs
                // updateSearchResults.
                getString(R.string.HomeFragment) -> viewModel.noteRepository.noteDao.getNoteItemsLimited(-1).observe(this, { updateSearchResults(this, it) })
                getString(R.string.ArchiveActivity) -> viewModel.noteRepository.noteDao.getArchivedNotes(-1).observe(this, { updateSearchResults(this, it) })
                getString(R.string.FavouriteActivity) -> viewModel.noteRepository.noteDao.getFavouriteNotes(-1).observe(this, { updateSearchResults(this, it) })
                getString(R.string.FolderNoteActivity) -> {
                    // Falls back to folder id 1 when the extra is absent.
                    val folderId = it.getIntExtra(getString(R.string.folderId), 1)
                    viewModel.noteRepository.noteDao.getFolderNotes(folderId, -1).observe(this, { updateSearchResults(this, it) })
                }
                getString(R.string.LockActivity) -> viewModel.noteRepository.noteDao.getLockedNotes(-1).observe(this, { updateSearchResults(this, it) })
                getString(R.string.TrashActivity) -> viewModel.noteRepository.noteDao.getTrashedNotes(-1).observe(this, { updateSearchResults(this, it) })
                getString(R.string.reminder_activity) -> viewModel.noteRepository.noteDao.getReminderNotes(-1).observe(this, { updateSearchResults(this, it) })
            }
        }

        // Handles three cases. An empty result with no option chosen only hides the empty-state
        // view. An empty result under an active option shows that view and hides the grid. Any
        // other result replaces what the adapter shows.
        viewModel.resultsLiveData.observe(this, {
            when {
                (it.isNullOrEmpty() && viewModel.optionState == SearchViewModel.SearchOptionState.EMPTY) -> {
                    binding.searchEmptyNotes.visibility = View.GONE
                }
                (it.isNullOrEmpty() && viewModel.optionState != SearchViewModel.SearchOptionState.EMPTY) -> {
                    binding.searchEmptyNotes.visibility = View.VISIBLE
                    binding.searchResultRecyclerView.visibility = View.GONE
                }
                else -> {
                    // The chip filters' result is what the list shows
                    resultAdapter.shown = it
                    // notifyDataSetChanged redraws the whole grid, because the list was replaced
                    // outright.
                    resultAdapter.notifyDataSetChanged()
                    binding.searchEmptyNotes.visibility = View.GONE
                    binding.searchResultRecyclerView.apply {
                        (layoutParams as LinearLayout.LayoutParams).weight = 1f
                        visibility = View.VISIBLE
                    }
                }
            }
        })

        // The cancel and reset buttons and every filter button share the single onClick below.
        binding.cancelSearch.setOnClickListener(this)
        binding.resetSearchInput.setOnClickListener(this)

        binding.hasAttachments.setOnClickListener(this)
        binding.hasCheckbox.setOnClickListener(this)
        binding.hasPhoto.setOnClickListener(this)
        binding.hasVideo.setOnClickListener(this)
        binding.hasVoiceNote.setOnClickListener(this)
        binding.hasReminder.setOnClickListener(this)

        // Scrolling either the suggestions or the results hides the keyboard.
        binding.suggestedScrollview.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            UIUtil.hideKeyboard(this)
        })
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Empty text brings the suggestions back, and any text hides them. Every change,
            // including clearing the text, is passed to the adapter's filter, so the grid follows
            // the typed query.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    charSequence.isNullOrEmpty() -> {
                        binding.searchEmptyNotes.visibility = View.GONE
                        binding.suggestedScrollview.visibility = View.VISIBLE
                    }
                    else -> binding.suggestedScrollview.visibility = View.GONE
                }
                resultAdapter.filter.filter(charSequence)
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })
        binding.searchResultRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                UIUtil.hideKeyboard(this@SearchActivity)
            }
        })

        // Closing the chip restores the text box and suggestions and hides the grid. It also sets
        // the state to EMPTY, so later DAO emissions re-apply the typed text instead of the old
        // option.
        binding.filterChip.setOnCloseIconClickListener {
            binding.searchInput.visibility = View.VISIBLE
            binding.filterChip.visibility = View.GONE
            binding.searchResultRecyclerView.visibility = View.GONE
            binding.searchLayout.visibility = View.VISIBLE
            viewModel.setOptionState(SearchViewModel.SearchOptionState.EMPTY)
            binding.searchInput.requestFocus()
        }

        // Focuses the box and forces the soft keyboard open on entry. onPause hides it again.
        binding.searchInput.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * Opens the chosen note in the editor, passing only its id.
     */
    override fun onNoteClicked(note: Note) {
        startActivity(Intent(this, CreateNoteActivity::class.java).putExtra(getString(R.string.extra_note_id), note.id))
    }

    override fun onNotesSelected(selectedNotes: List<Note>) {

    }

    override fun onNoteUpdated(note: Note) {
    }

    /**
     * When the keyboard closes, focus moves to searchLayout, so the text box no longer holds it.
     */
    override fun onVisibilityChanged(focused: Boolean) {
        if (!focused) binding.searchLayout.requestFocus()
    }

    /**
     * Each filter button follows the same order: run the view model filter, record the matching
     * option state, then show the chip.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            binding.cancelSearch.id -> finish()
            binding.hasAttachments.id -> {
                viewModel.filterImageOrAudio()
                viewModel.setOptionState(SearchViewModel.SearchOptionState.ATTACHMENTS)
                showFilterChip(getString(R.string.Attachments), R.drawable.ic_attachments_small)
            }
            binding.hasCheckbox.id -> {
                viewModel.filterCheckbox()
                viewModel.setOptionState(SearchViewModel.SearchOptionState.CHECKBOX)
                showFilterChip(getString(R.string.Checkbox), R.drawable.ic_checkbox_small)
            }
            binding.hasPhoto.id -> {
                viewModel.filterPhotos()
                viewModel.setOptionState(SearchViewModel.SearchOptionState.PHOTO)
                showFilterChip(getString(R.string.Photo), R.drawable.ic_gallery_small)
            }
            binding.hasVideo.id -> {
                viewModel.filterVideos()
                viewModel.setOptionState(SearchViewModel.SearchOptionState.VIDEO)
                showFilterChip(getString(R.string.Video), R.drawable.ic_video_small)
            }
            binding.hasVoiceNote.id -> {
                viewModel.filterAudio()
                viewModel.setOptionState(SearchViewModel.SearchOptionState.AUDIO)
                showFilterChip(getString(R.string.Audio), R.drawable.ic_audio_small)
            }
            binding.hasReminder.id -> {
                viewModel.filterReminder()
                viewModel.setOptionState(SearchViewModel.SearchOptionState.REMINDER)
                showFilterChip(getString(R.string.reminder), R.drawable.ic_alarm_small)
            }
            // Clearing the text fires onTextChanged with empty input, which shows the suggestions
            // again and refilters the adapter.
            binding.resetSearchInput.id -> {
                binding.searchInput.setText("")
                binding.searchEmptyNotes.hide()
            }
        }
    }

    /**
     * Chip setup for the content-type filters, with fixed colors and an icon. This differs from
     * the color chip, which is tinted with the picked color and has no icon.
     */
    fun showFilterChip(text: String, icon: Int) {
        val value = getColor(R.color.design_black)
        binding.filterChip.apply {
            this.text = text
            setTextColor(value)
            setChipBackgroundColorResource(R.color.colorPrimaryDark)
            closeIconTint = ColorStateList.valueOf(value)
            setChipIconResource(icon)
            visibility = View.VISIBLE
        }

        binding.searchInput.visibility = View.GONE
        binding.searchResultRecyclerView.visibility = View.VISIBLE

        UIUtil.hideKeyboard(this)
    }

    /**
     * The keyboard is hidden before the activity leaves the foreground.
     */
    override fun onPause() {
        UIUtil.hideKeyboard(this)
        super.onPause()
    }

    /**
     * The adapter calls this through SearchStateListener to toggle the empty-state view.
     */
    override fun onEmptyStateChanged(empty: Boolean) {
        if (empty) {
            binding.searchEmptyNotes.show()
        } else {
            binding.searchEmptyNotes.hide()
        }
    }

    companion object {
        @JvmField
        val DEFAULT_FILTER_INDEX = 0

        @JvmStatic
        fun updateSearchResults(activity: SearchActivity, notes: List<Note>) {
            activity.viewModel.notes = notes
            activity.resultAdapter.notes = notes
            activity.resultAdapter.notifyDataSetChanged()

            // distinctColors is read after viewModel.notes has been assigned, so the palette lists
            // only colors present in the new notes.
            with(activity.viewModel.distinctColors()) {
                activity.colorAdapter.colors = this
                activity.colorAdapter.notifyDataSetChanged()
            }

            // Re-apply the active filter to the updated notes
            when (activity.viewModel.optionState) {
                // COLOR reuses selectedColor, which was stored in onColorPicked, so the picked
                // color stays applied after the data changes.
                SearchViewModel.SearchOptionState.COLOR -> activity.viewModel.filterByColor(activity.viewModel.selectedColor)
                SearchViewModel.SearchOptionState.ATTACHMENTS -> activity.viewModel.filterImageOrAudio()
                SearchViewModel.SearchOptionState.PHOTO -> activity.viewModel.filterPhotos()
                SearchViewModel.SearchOptionState.VIDEO -> activity.viewModel.filterVideos()
                SearchViewModel.SearchOptionState.AUDIO -> activity.viewModel.filterAudio()
                SearchViewModel.SearchOptionState.CHECKBOX -> activity.viewModel.filterCheckbox()
                SearchViewModel.SearchOptionState.REMINDER -> activity.viewModel.filterReminder()
                // With no option chosen, the current text is re-applied through the adapter's
                // filter, so a typed query survives updates to the data.
                SearchViewModel.SearchOptionState.EMPTY -> activity.resultAdapter.filter.filter(activity.binding.searchInput.text)
            }
        }
    }
}
