/*
 * Shows a bottom-sheet dialog with a ViewPager2, linked to tabs, that holds PaletteColorFragment
 * and AppWideColorPickerFragment. Both child fragments receive this sheet as their
 * BlockPickerCallbacks target. A color chosen on either page arrives in onColorSelected, which
 * passes it to listener and closes the sheet. Callers set initialColor and listener before the
 * view is created, because initialColor is copied into the picker page only when that page is
 * built.
 */
package com.minetec.unrealnotepad.fragment.chooseColor

import app.home.FragmentListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.DialogShowListener
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.NoteBg
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import app.dispatch2.CommitContentCallback
import app.layout.binding.PagerLayoutBinding
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.MoveToData
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import kotlin.LazyThreadSafetyMode
import com.google.android.material.tabs.TabLayoutMediator
import views.ViewFinder as ViewUtils

class ChooseColorBottomSheet : BottomSheetDialogFragment(), BlockPickerCallbacks {
    /**
     * Final receiver of the chosen color; if it is null, a selection only closes the sheet.
     */
    var listener: BlockPickerCallbacks? = null
    /**
     * Rebuilt on each onCreateView call, so every new view gets a fresh picker seeded with the
     * current initialColor.
     */
    lateinit var colorPickerFrag: AppWideColorPickerFragment
    lateinit var binding: PagerLayoutBinding
    /**
     * Read only in onCreateView; later changes do not reach a picker that already exists. A value
     * of 0 makes the picker use its resource default.
     */
    var initialColor: Int = 0
    /**
     * Created on first access and then reused by every later onCreateView, unlike colorPickerFrag.
     * The lazy is unsynchronized, so it is meant for the UI thread.
     */
    val paletteFrag by lazy(LazyThreadSafetyMode.NONE) { PaletteColorFragment().apply {
        parentListener = this@ChooseColorBottomSheet
    }}

    fun onListUpdated(list: List<Any?>) {
    }

    fun onFlagChanged(z: Boolean) {
        // No implementation needed
    }

    fun onReset() {
        // No implementation needed
    }

    fun onBoundChanged(b: Backups) {
        // No implementation needed
    }

    fun onItemChanged(f: FNotes) {
        // No implementation needed
    }

    fun onNoteAdded(l: MoveToData) {
    }

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }

    fun onFolderSelected(fdc: FolderDataClass) {
        // No implementation needed
    }

    fun onClearRequested() {
        // No implementation needed
    }

    fun onIndexChanged(i: Int) {
        // No implementation needed
    }

    fun onPositionChanged(i: Int) {
        // No implementation needed
    }

    fun onStringChanged(s: String) {
    }

    override fun onHueChanged(f: Float) {
        // No implementation needed
    }

    fun onDismissed() {
        // No implementation needed
    }

    fun onListChanged(list: List<Any?>) {
    }

    /**
     * Called by either child page. The color is forwarded before dismiss(), so the listener runs
     * while the sheet is still attached.
     */
    override fun onColorSelected(i: Int) {
        listener?.onColorSelected(i)
        dismiss()
    }

    fun onFolderAction(fdc: FolderDataClass, view: View) {
    }

    fun onNameChanged(s: String) {
    }

    fun onItemAction(f: FNotes) {
    }

    fun onNameToggled(s: String, z: Boolean) {
    }

    fun onCountChanged(i: Int) {
        // No implementation needed
    }

    fun onRefresh() {
        // No implementation needed
    }

    fun onNoteChanged(l: MoveToData) {
    }

    fun onStateChanged(o: SearchData?) {
        // No implementation needed
    }

    fun onCancel() {
        // No implementation needed
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The null-safe call covers the case where this fragment has no dialog, such as when it is
        // not shown as one.
        dialog?.setOnShowListener(DialogShowListener(7))
        val view = inflater.inflate(R.layout.pager_layout, container, false)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        // These views are only checked to exist, and a missing one throws with its resource name.
        // Only the frame, tabs and pager go into the binding.
        ViewUtils.findChildViewById(view, R.id.bottom_sheet_title) as TextView?
            ?: throw missingView(R.id.bottom_sheet_title)
        val tabLayout = ViewUtils.findChildViewById(view, R.id.tabs) as TabLayout?
            ?: throw missingView(R.id.tabs)
        val viewPager = ViewUtils.findChildViewById(view, R.id.pager) as ViewPager2?
            ?: throw missingView(R.id.pager)
        ViewUtils.findChildViewById(view, R.id.color_preview) as MaterialCardView?
            ?: throw missingView(R.id.color_preview)
        ViewUtils.findChildViewById(view, R.id.color_preview_container)
            ?: throw missingView(R.id.color_preview_container)
        ViewUtils.findChildViewById(view, R.id.wordCountDivider2)
            ?: throw missingView(R.id.wordCountDivider2)
        ViewUtils.findChildViewById(view, R.id.colorSheetDivider)
            ?: throw missingView(R.id.colorSheetDivider)
        binding = PagerLayoutBinding(view as FrameLayout, tabLayout, viewPager)
        // With saving off, the pager does not restore its page after recreation. With user input
        // off, swipes are ignored, and pages change only through the tabs or code such as the
        // picker's button setting currentItem to 0.
        viewPager.setSaveEnabled(false)
        viewPager.setUserInputEnabled(false)
        colorPickerFrag = AppWideColorPickerFragment().apply {
            this.selectedColor = initialColor
            this.listener = this@ChooseColorBottomSheet
        }
        // List order is the page order given to the adapter: palette first, then the picker. The
        // adapter uses childFragmentManager and this sheet's lifecycle, so the pages live inside
        // this fragment.
        val adapter = FragmentListAdapter(
            listOf(paletteFrag, colorPickerFrag), childFragmentManager, lifecycle)
        viewPager.adapter = adapter
        // Keeps tab selection and pager position in step both ways, with tab setup handled by
        // CommitContentCallback.
        TabLayoutMediator(tabLayout, viewPager, CommitContentCallback(this, 16)).attach()
        return binding.frame
    }

    fun onNoteSelected(note: Note) {
        // No implementation needed
    }

    fun onDrawableChanged(d: ChooseNoteData) {
        // No implementation needed
    }

    fun onItemClick(f: FNotes, view: View) {
    }

    fun onSectionChanged(q: UnsplashPhoto, i: Int) {
        // No implementation needed
    }

    override fun onBackgroundChanged(bg: NoteBg) {
        super.onBackgroundChanged(bg)
    }

    override fun onColorChanged(m0: Int) {
        // No implementation needed
    }

    fun onFilterChanged(n: RecentData) {
        // No implementation needed
    }

    fun onNoteRemoved(l: MoveToData) {
    }

    override fun onSelectionChanged(list: List<FNotes?>) {
    }

    override fun onSaturationChanged(x: Float, y: Float) {
        // No implementation needed
    }
}
