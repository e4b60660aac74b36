/*
 * Shows a horizontal list of block choices for one category and passes the picked index to
 * CreateNoteViewModel. onCreateView inflates the list, takes the view model from the host
 * activity, builds the BlockClass items for the current category and binds them to a
 * ColorIconAdapter. The adapter is given this fragment as its BlockPickerCallbacks, so a pick
 * comes back through onBlockSelected and is written to the view model. Set category before the
 * view is created, because the list is built from it only in onCreateView.
 */
package com.minetec.unrealnotepad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.BlockClass
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.MoveToData
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import app.home.ColorIconAdapter
import app.layout.binding.DualRecyclerBinding
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.enums.BlockCategory
import com.minetec.unrealnotepad.helpers.views.UnRecyclerView
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import callbacks.BlockPickerCallbacks
import app.notes.ui.ViewUtils

/**
 * The constructor takes no arguments, so category and callbacks are set as properties after the
 * fragment is constructed.
 */
class BlockPickerFragment() : Fragment(), BlockPickerCallbacks {

    /**
     * Assigned in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DualRecyclerBinding
    /**
     * Stays null when the fragment has no activity at view creation. onBlockSelected then does
     * nothing because of the safe call.
     */
    var viewModel: CreateNoteViewModel? = null
    /**
     * When null, onBlockSelected overrides the chosen index with 15.
     */
    var callbacks: BlockPickerCallbacks? = null
    /**
     * Defaults to TEXT. Changing it after the view exists does not rebuild the list.
     */
    var category: BlockCategory = BlockCategory.TEXT

    /**
     * The index is stored first, and onMonthChanged runs only after that. A null viewModel skips
     * the whole block.
     */
    override fun onBlockSelected(index: Int) {
        viewModel?.apply {
            setCategoryIndex(index)
            // Without attached callbacks the index falls back to 15
            callbacks?.onMonthChanged() ?: setCategoryIndex(15)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the caller of onCreateView adds the returned view to the
        // container itself.
        var raw: View = inflater.inflate(R.layout.custom_dual_list, container, false)
        // The layout's root must be an UnRecyclerView, or this cast throws ClassCastException.
        val root: UnRecyclerView = raw as UnRecyclerView
        binding = DualRecyclerBinding(root, root)
        val host = activity
        // The view model is scoped to the activity, so other fragments of that activity that ask
        // for CreateNoteViewModel get the same instance.
        host?.run {
            viewModel = ViewModelProvider(this)[CreateNoteViewModel::class.java]
        }
        var items = mutableListOf<BlockClass>()
        items.clear()

        // Each BlockClass carries a fixed numeric id, a label and an icon; the ids are not
        // contiguous within a category, for example TEXT mixes 23 to 27 with 4.
        // Each label and icon names what its id does in CreateNoteMenuAction (23 title ... 27 caption, 4 body text).
        when (category) {
            // TEXT yields six items, in display order 23, 24, 25, 26, 4, 27.
            BlockCategory.TEXT -> {
                items.add(
                    BlockClass(
                        23,
                        getString(R.string.title),
                        R.drawable.ic_drawer_text_two
                    )
                )
                items.add(
                    BlockClass(
                        24,
                        getString(R.string.subtitle),
                        R.drawable.ic_drawer_text_two
                    )
                )
                items.add(
                    BlockClass(
                        25,
                        getString(R.string.heading),
                        R.drawable.ic_drawer_short_text
                    )
                )
                items.add(
                    BlockClass(
                        26,
                        getString(R.string.strong),
                        R.drawable.ic_drawer_short_text
                    )
                )
                items.add(
                    BlockClass(
                        4,
                        getString(R.string.body),
                        R.drawable.ic_drawer_code
                    )
                )
                items.add(
                    BlockClass(
                        27,
                        getString(R.string.caption),
                        R.drawable.ic_drawer_raw_off
                    )
                )
            }
            // LIST yields three items with ids 5, 6 and 7.
            BlockCategory.LIST -> {
                items.add(
                    BlockClass(
                        5,
                        getString(R.string.todo),
                        R.drawable.ic_drawer_checklist
                    )
                )
                items.add(
                    BlockClass(
                        6,
                        getString(R.string.bullet),
                        R.drawable.ic_drawer_list
                    )
                )
                items.add(
                    BlockClass(
                        7,
                        getString(R.string.numbered),
                        R.drawable.ic_drawer_numbered_list
                    )
                )
            }
            // MEDIA yields five items, ids 8 to 11 and then 39.
            BlockCategory.MEDIA -> {
                items.add(
                    BlockClass(
                        8,
                        getString(R.string.camera),
                        R.drawable.ic_drawer_camera
                    )
                )
                items.add(
                    BlockClass(
                        9,
                        getString(R.string.image_label),
                        R.drawable.ic_drawer_photo
                    )
                )
                items.add(
                    BlockClass(
                        10,
                        getString(R.string.video_label),
                        R.drawable.ic_drawer_movie
                    )
                )
                items.add(
                    BlockClass(
                        11,
                        getString(R.string.audio_label),
                        R.drawable.ic_drawer_music
                    )
                )
                items.add(
                    BlockClass(
                        39,
                        getString(R.string.file_label),
                        R.drawable.ic_drawer_attach
                    )
                )
            }
            // MORE yields two items, ids 12 and 2.
            BlockCategory.MORE -> {
                items.add(
                    BlockClass(
                        12,
                        getString(R.string.doodle),
                        R.drawable.ic_drawer_brush
                    )
                )
                items.add(
                    BlockClass(
                        2,
                        getString(R.string.unsplash),
                        R.drawable.ic_drawer_photo_library
                    )
                )
            }
            else -> {}
        }

        val adapter: ColorIconAdapter
        // MEDIA is the only category whose icons are left untinted, with a 0 tint color. TEXT,
        // LIST and MORE are tinted with the theme color read from the root's context.
        if (category != BlockCategory.MEDIA) {
            adapter = ColorIconAdapter(this, tinted = true, tintColor = ViewUtils.getThemeColor(binding.root.context))
        } else {
            adapter = ColorIconAdapter(this, tinted = false, tintColor = 0)
        }
        val context = binding.root.context
        // The list scrolls sideways and is not reversed, so the first item added is shown at the
        // left.
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.firstList.apply {
            layoutManager = manager
            // This tells RecyclerView that changes to the adapter's content do not change its own
            // size, so it can skip a full relayout.
            setHasFixedSize(true)
            this.adapter = adapter
            addOnItemTouchListener(DisallowInterceptTouchListener(binding))
        }
        // The items are set after the adapter is attached. notifyDataSetChanged then redraws every
        // row, because no per-item change is reported.
        adapter.items = items
        adapter.notifyDataSetChanged()
        // This is the same UnRecyclerView that was inflated, and it also backs firstList.
        return binding.root
    }

}
