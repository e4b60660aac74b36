/*
 * Shows a horizontal list of highlight backgrounds for the note editor. The data comes from a
 * NoteBgViewModel scoped to this fragment, while loading is driven by the activity-scoped
 * CreateNoteViewModel. On view creation it sets up the recycler and a MultiViewAdapter bound to
 * the create-note view model, and diffs each new backgrounds list into the adapter's items. Each
 * extraLive change refreshes the first two rows and reloads backgrounds with a flag that is true
 * when the note's contrast color is white. When no background with a positive type is set yet, an
 * initial load uses PreferenceProvider.cacheReady instead.
 */
package com.minetec.unrealnotepad.fragment.createNote

import app.home.ItemDiffCallback
import app.home.MultiViewAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.FunctionObserver
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.helpers.views.UnRecyclerView
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import com.minetec.unrealnotepad.viewModel.NoteBgViewModel
import app.layout.binding.DualRecyclerBinding
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.database.model.NoteBg

class HighlightTextFragment : Fragment() {

    /**
     * Null until onCreateView runs.
     */
    var binding: DualRecyclerBinding? = null

    // Shared with the hosting activity
    var createNoteViewModel: CreateNoteViewModel? = null

    private val viewModel: NoteBgViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[NoteBgViewModel::class.java]
    }

    var adapter: MultiViewAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.highlight_text_fragment, container, false)
            ?: throw NullPointerException("rootView")
        // The layout's root is the recycler itself, so it serves as both root and recyclerView of
        // the binding.
        val recycler = view as UnRecyclerView
        val binding = DualRecyclerBinding(recycler, recycler)
        this.binding = binding
        val activity = activity
        // Without an attached activity, createNoteViewModel stays null and the block below is
        // skipped, leaving the recycler with no adapter.
        if (activity != null) {
            createNoteViewModel = ViewModelProvider(activity)[CreateNoteViewModel::class.java]
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(
                binding.root.context, LinearLayoutManager.HORIZONTAL, false
            )
            // Tells RecyclerView that adapter changes do not alter its own size, so item updates
            // do not trigger a relayout of the list view itself.
            setHasFixedSize(true)
        }

        createNoteViewModel?.let { vm ->
            adapter = MultiViewAdapter(vm)
            binding.recyclerView.adapter = adapter

            viewModel.backgrounds.observe(viewLifecycleOwner, FunctionObserver(26) { hL ->
                adapter?.let { a ->
                    val items = a.items
                    // The diff must be computed before items is cleared. calculateDiff runs
                    // synchronously, so the callback still sees the old contents of the same list.
                    val diffCallBack = ItemDiffCallback(items, hL as List<Any>, 3)
                    val diffCResult = DiffUtil.calculateDiff(diffCallBack)
                    items.clear()
                    items.addAll(hL)
                    // Dispatching after the list is replaced keeps the adapter's change
                    // notifications consistent with its new contents.
                    diffCResult.dispatchUpdatesTo(a)
                }
            })

            vm.extraLive.observe(viewLifecycleOwner, FunctionObserver(26) {
                // Positions 0 and 1 are rebound with no payload, so those first rows redraw
                // against the new background.
                adapter?.notifyItemRangeChanged(0, 2, null)

                // For example, a dark note whose contrast color is Color.WHITE reloads with true,
                // and any other contrast color reloads with false.
                viewModel.loadBackgrounds(ViewUtils.getContrastTextColor(it as NoteBg) == Color.WHITE)
            })

            val highlight = vm.extraLive.value
            // A null value counts as type 0, so this initial load runs when there is no background
            // or its type is 0 or less. Otherwise the extraLive observer performs the load when
            // LiveData delivers the current value on start.
            if ((highlight?.type ?: 0) <= 0) {
                viewModel.loadBackgrounds(PreferenceProvider.cacheReady)
            }
        }

        return binding.root
    }
}
