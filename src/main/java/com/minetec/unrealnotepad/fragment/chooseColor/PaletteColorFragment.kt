/*
 * Shows a six-column grid of palette colors and reports the color the user taps. Each time the
 * ChooseColorViewModel's colors list emits, it is rebuilt into one flat list: user-created colors
 * go under their own header, followed by the rest, and that list is handed to a MultiViewAdapter.
 * parentListener decides where events go. When it is unset, the fragment reads and writes the
 * activity's CreateNoteViewModel directly. When it is set, selections are forwarded to that
 * listener instead.
 */
package com.minetec.unrealnotepad.fragment.chooseColor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.PaletteColor
import app.data.RecentData
import app.data.UnsplashPhoto
import app.home.MultiViewAdapter
import app.layout.binding.DualRecyclerBinding
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.fragment.GridSpanSizeLookup
import com.minetec.unrealnotepad.fragment.createNote.NoteBgFragment
import com.minetec.unrealnotepad.helpers.others.ItemDecoration
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.viewModel.ChooseColorViewModel
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import app.notes.ui.ViewUtils
import kotlin.LazyThreadSafetyMode
import callbacks.BlockPickerCallbacks

class PaletteColorFragment : Fragment(), BlockPickerCallbacks{
    private lateinit var binding: DualRecyclerBinding
    private val viewModel: ChooseColorViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[ChooseColorViewModel::class.java]
    }
    /**
     * Nullable because it is only filled in onCreateView when an activity is attached; while it is
     * null, font color writes and the fontColor/noteBg observers are skipped.
     */
    private var createNoteViewModel: CreateNoteViewModel? = null
    /**
     * Must be assigned before onCreateView runs, since that method reads it once to decide whether
     * to observe CreateNoteViewModel.
     */
    var parentListener: BlockPickerCallbacks? = null
    val spanCount = 6
    /**
     * Created in onCreateView for each new view, once binding.root exists.
     */
    private lateinit var gridManager: GridLayoutManager
    /**
     * Built once per fragment instance, with this fragment as its callback, and reused by every
     * view the fragment creates.
     */
    private val adapter = MultiViewAdapter(this)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = DualRecyclerBinding.inflate(inflater, container, false).run {
        binding = this
        activity?.let {
            this@PaletteColorFragment.createNoteViewModel = ViewModelProvider(it)[CreateNoteViewModel::class.java]
        }
        val colorList: RecyclerView = secondList
        colorList.addItemDecoration(
            ItemDecoration(
                root.context,
                R.dimen.color_picker_offset
            )
        )
        gridManager = GridLayoutManager(root.context, spanCount)
        colorList.layoutManager = gridManager
        colorList.adapter = adapter
        // Example: items [A(user, id 5), B(plain), C(user, id 2)] becomes [wallpaper header, C, A,
        // colors header, B]. If no user-created colors exist, no headers are added and only plain
        // colors are shown.
        viewModel.colors.observe(viewLifecycleOwner){
                items ->
            viewModel.colorViewList.clear()
            val wallsColors: MutableList<PaletteColor> = ArrayList()
            for (i in items.indices) {
                val color = items[i]
                if (color.isUserCreated)
                    wallsColors.add(color)
            }
            val colors: MutableList<PaletteColor> = ArrayList()
            for (i in items.indices) {
                val color = items[i]
                if (!color.isUserCreated){
                    colors.add(color)
                }
            }
            if (wallsColors.isNotEmpty()) {
                // Header rows are marked by viewType 2, with colorId and color both 0.
                viewModel.colorViewList.add(PaletteColor(
                    colorId = 0, color = 0,
                    isUserCreated = false,
                    title = getString(R.string.text_wallpaper_colors), viewType = 2
                ))
                // The user's own colors are ordered by id; plain colors keep the order they arrived in.
                viewModel.colorViewList.addAll(wallsColors.sortedBy { it.colorId })
                viewModel.colorViewList.add(PaletteColor(
                    colorId = 0, color = 0,
                    isUserCreated = false,
                    title = getString(R.string.text_colors), viewType = 2
                ))
            }
            // The lookup is replaced on every emission because it is given the current
            // user-created list.
            gridManager.spanSizeLookup = GridSpanSizeLookup(1, wallsColors, this@PaletteColorFragment)
            viewModel.colorViewList.addAll(colors)
            // Scroll back to the top when the list gained items
            val isEmpty = viewModel.colorViewList.size > adapter.itemCount
            adapter.updateItems(viewModel.colorViewList)
            if (isEmpty) binding.secondList.scrollToPosition(0)
        }
        // Embedded instances, which have a parentListener, neither track the note's font color nor
        // adjust darkMode from its background.
        if (parentListener == null){
            createNoteViewModel?.apply {
                fontColor.observe(viewLifecycleOwner){
                    color  -> adapter.swapSelected(color)
                }
                noteBg.observe(viewLifecycleOwner){
                    note ->
                    viewModel.darkMode.value = ViewUtils.getContrastTextColor(note) == -1
                }
            }
        }
        // Either branch ends by copying PreferenceProvider.isDarkMode into darkMode; when the set
        // is missing, the colors are cleared and reinserted first.
        viewModel.newColorSetExists{ success ->
            if (success) {
                viewModel.darkMode.value = PreferenceProvider.isDarkMode
            } else {
                viewModel.clearAndInsertColors {
                    viewModel.darkMode.value = PreferenceProvider.isDarkMode
                }
            }
        }
        root
    }
    /**
     * With no parent, the color becomes the note's font color. Under a NoteBgFragment it is
     * wrapped as NoteBg(2, color, null) for a background change. Any other parent receives it
     * unchanged.
     */
    override fun onColorSelected(color: Int) {
        if (parentListener ==  null) createNoteViewModel?.fontColor?.value = color
        else {
            if (parentFragment is NoteBgFragment) parentListener?.onBackgroundChanged(NoteBg(2, color, null))
            else parentListener!!.onColorSelected(color)
        }
    }
    fun N() {}
    fun H(backups: Backups) {}
    fun L(fdc: FolderDataClass) {}
    fun I(notes: FNotes) {}
    fun F(isFromMainActivity: Boolean) {}
    fun S() {}
    fun R(value: Float) {}
    fun d(position: Int) {}
    fun G() {}
    fun z(dX: Float, dY: Float) {}
    fun O(newPos: Int) {}
    fun P(newPos: Int) {}
    fun t(note: Note) {}
    fun e() {}
    fun p(photo: UnsplashPhoto, id: Int) {}
    fun r(type: Int) {}
    fun m() {}
    fun s(recentData: RecentData) {}
    fun o(chooseNoteData: ChooseNoteData) {}
}
