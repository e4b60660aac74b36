/*
 * Bottom sheet for choosing a note background from three pages: a colour picker, a palette and a
 * gradient editor. Each page gets this fragment as its listener and reports choices through
 * onBackgroundChanged or onColorSelected. Those callbacks store the choice in currentBg, repaint
 * the preview and tint the six swatches with a readable contrast colour. Cancel and done are wired
 * to NoteBgClickListener. onCreateView must run before any page callback, because it assigns the
 * lateinit binding and resets currentBg.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.home.FragmentListAdapter
import app.layout.binding.CornerShapeHolder
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.fragment.chooseColor.PaletteColorFragment
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import app.notes.ui.contrastingTextColor as contrastColor
import views.ViewFinder.findChildViewById as findChildView
import app.notes.ui.getContrastTextColor as foregroundColor
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.fragment.chooseColor.AppWideColorPickerFragment
import com.google.android.material.tabs.TabLayoutMediator

class NoteBgFragment : BottomSheetDialogFragment(), BlockPickerCallbacks {

    /**
     * Generic holder reused for this layout. Its corner and edge slots hold the done and cancel
     * buttons, the tabs, the pager, the preview area, the six swatches and the root card, as
     * assigned in onCreateView.
     */
    private lateinit var binding: CornerShapeHolder
    lateinit var currentBg: NoteBg
    /**
     * Shared with the host activity; it stays null if no activity is attached when the view is
     * created.
     */
    var viewModel: CreateNoteViewModel? = null

    /**
     * The three pages are built on first use and kept for the fragment's lifetime. NONE mode adds
     * no locking, so first access must happen on a single thread.
     */
    private val paletteFrag by lazy(LazyThreadSafetyMode.NONE) {
        PaletteColorFragment().apply {
            parentListener = this@NoteBgFragment
        }
    }
    private val colorPickerFrag by lazy(LazyThreadSafetyMode.NONE) {
        AppWideColorPickerFragment().apply { listener = this@NoteBgFragment }
    }
    // The gradient page: the createNote ColorPickerFragment edits a gradient's two stops.
    private val gradFrag by lazy(LazyThreadSafetyMode.NONE) {
        ColorPickerFragment().apply { listener = this@NoteBgFragment }
    }


    override fun getTheme(): Int {
        return R.style.NoteBgSheetTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Once shown, the sheet is forced fully expanded instead of peeking. A dialog without the
        // standard bottom-sheet view throws at the non-null assertion.
        dialog?.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val bottomSheet = bottomSheetDialog
                .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        val view = inflater.inflate(R.layout.note_bg_sheet, container, false)

        // Every view of the layout must be present; the first missing one fails the inflation
        @Suppress("UNCHECKED_CAST")
        fun <T : View> boundView(id: Int): T =
            findChildView(view, id) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        binding = CornerShapeHolder(0).apply {
            topRightCorner = boundView<TextView>(R.id.noteBgDone)
            bottomLeftCorner = boundView<TabLayout>(R.id.noteBgTabs)
            topLeftCornerSize = boundView<ViewPager2>(R.id.noteBgPager)
            bottomRightCorner = boundView<TextView>(R.id.noteBgCancel)
            // These views are only looked up, not kept, so a layout missing any of them still
            // fails at inflation.
            boundView<Toolbar>(R.id.noteBgToolbar)
            boundView<MaterialCardView>(R.id.noteBgCard)
            boundView<AppBarLayout>(R.id.noteBgAppBar)
            boundView<TextView>(R.id.noteBgTitle)
            topRightCornerSize = boundView<ConstraintLayout>(R.id.noteBgPreview)
            boundView<View>(R.id.colorSheetDivider)
            boundView<View>(R.id.noteBgDivider2)
            bottomRightCornerSize = boundView<View>(R.id.noteBgSwatch1)
            bottomLeftCornerSize = boundView<View>(R.id.noteBgSwatch2)
            topEdge = boundView<View>(R.id.noteBgSwatch3)
            rightEdge = boundView<View>(R.id.noteBgSwatch4)
            bottomEdge = boundView<View>(R.id.noteBgSwatch5)
            leftEdge = boundView<View>(R.id.noteBgSwatch6)
            // The root view doubles as the card; a layout whose root is not a MaterialCardView
            // throws here.
            topLeftCorner = view as MaterialCardView
        }

        activity?.let {
            viewModel = ViewModelProvider(it)[CreateNoteViewModel::class.java]
        }

        // Reset on every view creation, so a choice from an earlier showing is not carried over.
        currentBg = NoteBg(0, 0, null)

        val pager = binding.topLeftCornerSize as ViewPager2
        // Swiping is off, so pages change only through the tabs; the pager also keeps no saved
        // state of its own.
        pager.isSaveEnabled = false
        pager.isUserInputEnabled = false

        // List order is the page index that the tab labels below rely on: 0 picker, 1 palette, 2
        // gradients.
        val pagerFragments = listOf(
            colorPickerFrag, paletteFrag,
            gradFrag
        )

        val pagerAdapter = FragmentListAdapter(
            listOfFrags = pagerFragments,
            childFragmentManager,
            lifecycle
        )
        pager.adapter = pagerAdapter

        val tabLayout = binding.bottomLeftCorner as TabLayout
        // Labels each tab by position; a position outside 0 to 2 would get neither text nor icon.
        TabLayoutMediator(tabLayout, pager) { tab, position ->
            when (position) {
                0 -> {
                    tab.text = getString(R.string.color_picker)
                    tab.icon = ContextCompat.getDrawable(requireContext(), R.drawable.sym_color_picker_24dp)
                }
                1 -> {
                    tab.text = getString(R.string.color_palette)
                    tab.icon = ContextCompat.getDrawable(requireContext(), R.drawable.palette_24)
                }
                2 -> {
                    tab.text = getString(R.string.gradients)
                    tab.icon = ContextCompat.getDrawable(requireContext(), R.drawable.format_paint_24)
                }
            }
        }.attach()

        // Cancel passes code 0 and done passes code 1 to the same listener class.
        val cancelClickListener = NoteBgClickListener(this, 0)
        (binding.bottomRightCorner as TextView).setOnClickListener(cancelClickListener)

        val doneClickListener = NoteBgClickListener(this, 1)
        (binding.topRightCorner as TextView).setOnClickListener(doneClickListener)

        return binding.topLeftCorner as MaterialCardView
    }

    /**
     * Stores every incoming background, even a type it has no branch for, but only types 1, 2 and
     * 3 repaint the preview. For example, onColorSelected(black) arrives as NoteBg(1, black,
     * null): the preview turns black and the swatches take the contrast colour of black.
     */
    override fun onBackgroundChanged(bgData: NoteBg) {
        currentBg = bgData
        when (bgData.type) {
            1, 2 -> {
                val bg01 = bgData.color
                val cs = binding.topRightCornerSize as ConstraintLayout
                cs.setBackgroundColor(bg01)
                // Solid types use the contrast colour of the fill, so the swatches stay visible on
                // it.
                tintButtons(bg01.contrastColor())
            }
            3 -> {
                val holder = binding
                val bg01 = bgData.gradientData
                // Without gradient data the preview and swatches keep their previous look, though
                // currentBg already holds the new value.
                if (bg01 != null) {
                    val colors = intArrayOf(bg01.fColor, bg01.sColor)
                    // The first gradient colour fills the top of the preview and the second fills
                    // the bottom.
                    val drawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, colors).apply {
                        cornerRadius = 0f
                    }
                    val cs = holder.topRightCornerSize as ConstraintLayout
                    cs.background = drawable
                    tintButtons(bgData.foregroundColor())
                }
            }
        }
    }

    /**
     * All six swatches share one tint, derived from the current preview background.
     */
    private fun tintButtons(color: Int) {
        val buttonsTint = ColorStateList.valueOf(color)
        binding.apply {
            (bottomRightCornerSize as View).backgroundTintList = buttonsTint
            (bottomLeftCornerSize as View).backgroundTintList = buttonsTint
            (topEdge as View).backgroundTintList = buttonsTint
            (rightEdge as View).backgroundTintList = buttonsTint
            (bottomEdge as View).backgroundTintList = buttonsTint
            (leftEdge as View).backgroundTintList = buttonsTint
        }
    }

    // The colour picker page's apply button: that colour as a plain background.
    override fun onColorSelected(color: Int) = onBackgroundChanged(NoteBg(1, color, null))
}
