/*
 * Shows a calendar spanning twelve months either side of the current month, with a list of notes
 * below it, and opens the note editor when a note is tapped. onCreateView builds the view. It
 * creates the list adapter inside two nested view-model callbacks, so the adapter may not exist
 * yet when the first notes arrive. LiveData observers then tie the note dates to calendar redraws,
 * and tie the notes list to the adapter, the empty state and the toolbar scroll mode. Layout and
 * show-body preference flows apply only changes that come after their first emission, and
 * applyLayoutMode must run only after the adapter exists.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.activity.CreateNoteActivity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.others.CustomStaggeredGridLM
import com.minetec.unrealnotepad.helpers.others.ItemDecoration
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.helpers.others.StaggeredLayoutHelper
import com.minetec.unrealnotepad.viewModel.AllNotesViewModel
import com.minetec.unrealnotepad.viewModel.MainActivityViewModel
import app.home.NoteListAdapter
import app.layout.binding.CalendarBinding
import app.data.AdapterParams as NoteAdapterConfig
import app.notes.ui.ViewUtils.Companion.getThemeColor as getAttrColor
import app.notes.ui.clearBackgroundTint
import app.notes.ui.setVisibleOrGone
import com.google.android.material.appbar.AppBarLayout
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.core.firstDayOfWeekFromLocale
import callbacks.BlockPickerCallbacks
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import android.content.Context
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.json.JSONException

/**
 * Receives note taps through BlockPickerCallbacks and passes itself to the adapter config and to
 * CalendarDayBinder.
 */
class CalendarFragment : Fragment(), BlockPickerCallbacks {

    /**
     * Assigned at the start of onCreateView, and the lazy txtColor reads it, so no member that
     * touches binding may run before then.
     */
    lateinit var binding: CalendarBinding
    private lateinit var adapter: NoteListAdapter
    /**
     * ViewModelProvider(this) scopes both view models to this fragment rather than the activity.
     * NONE skips locking because they are only read on the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[MainActivityViewModel::class.java]
    }
    private val allNotesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[AllNotesViewModel::class.java]
    }

    /**
     * Resolved from the theme once, on first use, which happens inside the adapter callback.
     */
    private val txtColor by lazy(LazyThreadSafetyMode.NONE) {
        binding.root.context.getAttrColor(android.R.attr.textColorPrimary)
    }

    /**
     * Used as the transition for beginDelayedTransition when a non-empty list arrives.
     */
    private val stagger by lazy(LazyThreadSafetyMode.NONE) { StaggeredLayoutHelper() }

    /**
     * Captured once when the fragment is created; the initial month title and the initial
     * searchText both use this day.
     */
    private val today: LocalDate = LocalDate.now()
    /**
     * Read each time the note dates change, to rewrite searchText; if it is null, searchText is
     * set to null.
     */
    var selectedDate: LocalDate? = LocalDate.now()
    private val scrollListener = object : RecyclerView.OnScrollListener() {}


    /**
     * The note is passed to the editor by id under the key from R.string.extra_note_id, which the
     * editor reads.
     */
    override fun onNoteClick(note: Note) {
        val context = binding.root.context
        val intent = Intent(context, CreateNoteActivity::class.java)
        intent.putExtra(getString(R.string.extra_note_id), note.id)
        startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = CalendarBinding.inflate(inflater, container, false)

        binding.apply {
            // The adapter exists only once both callbacks have answered. Until then adapter is
            // uninitialised, which is why the notes observer checks isInitialized.
            allNotesViewModel.getLayout { layout ->
                allNotesViewModel.getShowNoteBody { showNoteBody ->
                    val itemDecoration = root.context.createItemDecoration()
                    val itemMargin = resources.getDimensionPixelSize(R.dimen.note_list_stroke)
                    val itemPadding = resources.getDimensionPixelSize(R.dimen.note_list_selected_stroke)
                    val cardColor = root.context.getAttrColor(R.attr.noteStrokeColor)
                    val strokeColor = ContextCompat.getColor(root.context, R.color.note_list_selected_stroke)
                    val noteInflater = LayoutInflater.from(root.context)
                    val accentColor = root.context.getAttrColor(R.attr.noteCardColor)
                    val textColor = txtColor
                    // The arguments are positional and must match the AdapterParams constructor
                    // order. showNoteBody is the 18th of 21 and is changed later by the show-body
                    // collector.
                    val config = NoteAdapterConfig(
                        noteInflater, this@CalendarFragment, null, null, itemMargin, cardColor, itemPadding,
                        strokeColor, textColor, false, null, null, null, 0.0f, 0, false, false,
                        showNoteBody, accentColor, null, null
                    )
                    adapter = NoteListAdapter(config, 2)
                    // Seeds the new adapter with any notes list that arrived before it was built.
                    viewModel.notes.value?.let { adapter.replaceItems(it) }
                    calendarRecyclerView.addItemDecoration(itemDecoration)
                    calendarRecyclerView.addOnScrollListener(scrollListener)
                    // Runs after the adapter is created, because applyLayoutMode reads adapter and
                    // attaches it.
                    applyLayoutMode(layout)
                }
            }
        }

        // The header TextViews are labelled by index, so calendarDayTitleContainer must hold only
        // TextViews and no more than seven. Otherwise the cast or the index fails.
        val daysOfWeek = daysOfWeek()
        binding.calendarDayTitleContainer.children
            .map { it as TextView }
            .forEachIndexed { index, textView ->
                textView.text = daysOfWeek[index].getDisplayName(TextStyle.SHORT, Locale.getDefault())
            }

        binding.calendarView.dayBinder = CalendarDayBinder(this)
        val currentMonth = YearMonth.now()
        // Twelve months before plus twelve after plus the current month gives 25 scrollable
        // months.
        val startMonth = currentMonth.minusMonths(12)
        val endMonth = currentMonth.plusMonths(12)

        // Uses the same locale-based first weekday as daysOfWeek(), so the header labels line up
        // with the day columns.
        binding.calendarView.setup(startMonth, endMonth, firstDayOfWeekFromLocale())
        binding.calendarView.scrollToMonth(currentMonth)

        // The month's full localized name, a space, then the year.
        binding.monthTitle.text = buildString {
            append(today.month.getDisplayName(TextStyle.FULL, Locale.getDefault()))
            append(" ")
            append(today.year)
        }

        binding.calendarView.apply {
            // Runs on each month scroll. It shows the first visible month in the title, and if no
            // month is visible it leaves the title unchanged.
            monthScrollListener = {
                val text = binding.calendarView.findFirstVisibleMonth()?.yearMonth
                if (text != null) {
                    binding.monthTitle.text = buildString {
                        append(text.month.getDisplayName(TextStyle.FULL, Locale.getDefault()))
                        append(" ")
                        append(text.year)
                    }
                    binding.calendarParent.clearBackgroundTint()
                }
            }
        }

        binding.addButton.setOnClickListener {
            binding.calendarParent.clearBackgroundTint()
            // A new note on the chosen day (ClickHandler kind 2).
            ClickHandler(2, this, binding).onClick(it)
        }

        binding.prevButton.setOnClickListener {
            // Steps one month from the first visible month rather than from selectedDate; if no
            // month is visible, the tap does nothing.
            binding.calendarView.findFirstVisibleMonth()?.let {
                binding.calendarView.smoothScrollToMonth(it.yearMonth.minusMonths(1))
            }
        }
        binding.nextButton.setOnClickListener {
            binding.calendarView.findFirstVisibleMonth()?.let {
                binding.calendarView.smoothScrollToMonth(it.yearMonth.plusMonths(1))
            }
        }

        binding.apply {
            // Each new list of note dates loads cover images, redraws every day cell when loading
            // finishes, and writes the selected day into searchText again.
            viewModel.repository.noteDao.getNoteDates().observe(viewLifecycleOwner) { dates ->
                viewModel.loadCoverImage(dates) {
                    calendarView.notifyCalendarChanged()
                }
                viewModel.searchText.value = selectedDate?.format(viewModel.getNoteDateFormat())
            }
            viewModel.notes.observe(viewLifecycleOwner) {
                viewModel.totalCount = it.size
                // True when the list is empty. An empty list shows emptyState, hides the list and
                // pins the toolbar; a non-empty one animates and lets the toolbar collapse and
                // snap.
                val hasItems = it.isEmpty()
                emptyState.setVisibleOrGone(hasItems)
                calendarRecyclerView.setVisibleOrGone(!hasItems)
                if (!hasItems) {
                    // Started before replaceItems so that the item changes below are captured by
                    // the stagger transition.
                    TransitionManager.beginDelayedTransition(calendarRecyclerView, stagger)
                }
                // Notes can arrive before the getLayout callback has built the adapter. Those
                // early lists are not applied here; the adapter takes the latest when it is built.
                if (::adapter.isInitialized) {
                    adapter.replaceItems(it)
                }
                val params = collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
                params.scrollFlags = if (hasItems) {
                    AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                } else {
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                }
                collapsingToolbar.layoutParams = params
            }
            // If the activity has no view with R.id.progress, the loading flag has no visible
            // effect.
            viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
                requireActivity().findViewById<View>(R.id.progress)?.setVisibleOrGone(loading)
            }

            // Both collectors are cancelled when the view is destroyed. context!! throws if the
            // view model has no context.
            viewLifecycleOwner.lifecycleScope.launch {
                var layoutOnce = false
                // distinctUntilChanged drops repeated values. With collectLatest, the 250 ms delay
                // means only the last of several quick changes is applied.
                PrefManager.getLayout(allNotesViewModel.context!!).distinctUntilChanged().collectLatest { layout ->
                    if (!layoutOnce) {
                        layoutOnce = true // the first emission is the layout already applied
                    } else {
                        // a newer value arriving during the delay cancels this one
                        delay(250)
                        applyLayoutMode(layout)
                    }
                }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                var showBodyOnce = false
                // Updates the adapter config in place and then rebinds every row, because the
                // config is shared rather than rebuilt.
                PrefManager.getShowNoteBody(allNotesViewModel.context!!).distinctUntilChanged().collectLatest { show ->
                    if (showBodyOnce) {
                        (adapter.settings as NoteAdapterConfig).showNoteBody = show
                        // A null payload makes every row do a full rebind over positions 0 to
                        // items.size minus 1.
                        adapter.notifyItemRangeChanged(0, adapter.items.size, null)
                    } else {
                        showBodyOnce = true // the first emission is the value already applied
                    }
                }
            }
        }

        // Runs after the observers are registered, so the first search is for today in the view
        // model's date format.
        viewModel.searchText.value = today.format(viewModel.getNoteDateFormat())

        try {
            val mixpanel = MixpanelHelper.mixpanelApi
            // Tracks only when a Mixpanel instance exists and the user has not opted out; a
            // JSONException is printed and the view is still returned.
            if (mixpanel != null && !mixpanel.hasOptedOutTracking()) {
                mixpanel.track("Calendar Fragment", null)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return binding.root
    }

    /**
     * layout 1 and any unknown value use the staggered grid without animations, 2 a vertical list,
     * and 0 a two-column grid. adapter must already be initialised.
     */
    fun vm() = viewModel

    fun applyLayoutMode(layout: Int) {
        // Gives the adapter the raw mode number, not a count of columns.
        adapter.columnCount = layout
        val rv = binding.calendarRecyclerView
        when (layout) {
            1 -> {
                rv.itemAnimator = null
                rv.layoutManager = CustomStaggeredGridLM()
            }
            2 -> {
                rv.itemAnimator = DefaultItemAnimator()
                rv.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.VERTICAL, false)
            }
            0 -> {
                rv.setHasFixedSize(true)
                rv.layoutManager = GridLayoutManager(binding.root.context, 2)
            }
            else -> {
                rv.itemAnimator = null
                rv.layoutManager = CustomStaggeredGridLM()
            }
        }

        // Reassigning the adapter after the layout manager is swapped makes the list rebind under
        // the new manager.
        rv.adapter = adapter
    }
}

// The list spacing follows the theme: the dark or the light spacing dimension.
private fun Context.createItemDecoration() =
    ItemDecoration(this, if (PreferenceProvider.isDarkMode) R.dimen.note_list_spacing_dark else R.dimen.note_list_spacing_light)
