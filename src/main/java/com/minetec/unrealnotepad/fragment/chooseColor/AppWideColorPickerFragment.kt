/*
 * Hosts a custom color picker page: three ENColorPicker views report to this fragment through
 * BlockPickerCallbacks, and a hex text field shows the result. onCreateView finds every required
 * view and wraps them in ColorPickerBinding. It then registers this fragment to receive events
 * from the pickers, the keyboard-visibility library and the hex field's text watcher, and seeds
 * the pickers with a starting color. Picker changes arrive in onColorChanged, which stores
 * selectedColor and updates the preview tint and hex text. The two buttons then either save
 * selectedColor to the view model or pass it to listener.
 */
package com.minetec.unrealnotepad.fragment.chooseColor

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.layout.binding.ColorPickerBinding
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.helpers.views.colorPicker.ENColorPicker
import com.minetec.unrealnotepad.viewModel.ChooseColorViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import listeners.NoteActionListener
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.MoveToData
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.fragment.DispatchingTextWatcher
import views.ViewFinder
import kotlin.LazyThreadSafetyMode
import java.util.Locale

class AppWideColorPickerFragment : Fragment(), View.OnClickListener, NoteActionListener,
    BlockPickerCallbacks {

    /**
     * Assigned in onCreateView. Any method that touches the views, including the picker callbacks,
     * must run after that, or the lateinit access throws.
     */
    lateinit var binding: ColorPickerBinding
    /**
     * Receives the color when the apply button is pressed; ChooseColorBottomSheet sets itself
     * here. If it is null, apply does nothing.
     */
    var listener: BlockPickerCallbacks? = null
    /**
     * Last ARGB color reported through onColorChanged. A host can set it before the view is
     * created to choose the starting color; 0 means none was given.
     */
    var selectedColor = 0
    /**
     * Set from keyboard visibility, and cleared whenever a picker writes a new color into the hex
     * field.
     */
    var cursorVisible = false
    /**
     * ViewModelProvider(this) scopes the view model to this fragment. The lazy is unsynchronized,
     * so first access belongs on the UI thread, where onClick runs.
     */
    val viewModel: ChooseColorViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[ChooseColorViewModel::class.java]
    }
    /**
     * Receives events from KeyboardVisibilityEvent, registered in onCreateView; the hex field
     * shows its cursor only while the keyboard is open.
     */
    override fun onVisibilityChanged(n0: Boolean) {
        cursorVisible = n0
        binding.hexInput.setCursorVisible(n0)
    }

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

    /**
     * Each picker gets its own ColorPickerApplyRunnable with a distinct index. The runnables are
     * posted rather than run at once, so they execute on the UI thread after the current call
     * returns; from onCreateView, that is after the view is attached.
     */
    fun updatePickers(color: Int) {
        binding.brightnessPicker.post(ColorPickerApplyRunnable(binding, color, 0))
        binding.huePicker.post(ColorPickerApplyRunnable(binding, color, 1))
        binding.saturationPicker.post(ColorPickerApplyRunnable(binding, color, 2))
    }

    fun onNoteAdded(l: MoveToData) {
    }

    override fun onFolderSelected(fdc: FolderDataClass?) {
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
        binding.huePicker.setHue(f)
    }

    fun onDismissed() {
        // No implementation needed
    }

    fun onListChanged(list: List<Any?>) {
    }

    override fun onColorSelected(i: Int) {
        // No implementation needed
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

    override fun onRefresh() {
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
        parent: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching. The root is later cast to ConstraintLayout, so the layout's
        // root must be one.
        val view = inflater.inflate(R.layout.fragment_color_picker, parent, false)
        // Used when a required child is absent. The message carries the full resource name of the
        // missing ID.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val clearButton = ViewFinder.findChildViewById(view, R.id.clear_button) as ImageView?
            ?: throw missingView(R.id.clear_button)
        val applyButton = ViewFinder.findChildViewById(view, R.id.apply_button) as MaterialButton?
            ?: throw missingView(R.id.apply_button)
        val hexInput = ViewFinder.findChildViewById(view, R.id.hex_input) as EditText?
            ?: throw missingView(R.id.hex_input)
        ViewFinder.findChildViewById(view, R.id.colorPreviewCard) as MaterialCardView?
            ?: throw missingView(R.id.colorPreviewCard)

        val saturationPicker = ViewFinder.findChildViewById(view, R.id.saturation_picker) as ENColorPicker?
            ?: throw missingView(R.id.saturation_picker)
        val brightnessPicker = ViewFinder.findChildViewById(view, R.id.brightness_picker) as ENColorPicker?
            ?: throw missingView(R.id.brightness_picker)
        val colorPreview = ViewFinder.findChildViewById(view, R.id.color_preview) as ImageView?
            ?: throw missingView(R.id.color_preview)
        val huePicker = ViewFinder.findChildViewById(view, R.id.hue_picker) as ENColorPicker?
            ?: throw missingView(R.id.hue_picker)
        binding = ColorPickerBinding(view as ConstraintLayout,
            clearButton,applyButton,hexInput,saturationPicker,brightnessPicker,colorPreview,huePicker)


        // Bound to viewLifecycleOwner, so the listener is dropped together with the view.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner, this)
        clearButton.setOnClickListener(this)
        applyButton.setOnClickListener(this)


        binding.brightnessPicker.setCallbacks(this)
        binding.huePicker.setCallbacks(this)
        binding.saturationPicker.setCallbacks(this)
        hexInput.addTextChangedListener(DispatchingTextWatcher(this, 3))

        // A selectedColor of 0 means no color was given. The string resource is then prefixed with
        // '#' and parsed by Color.parseColor, which throws IllegalArgumentException for text it
        // cannot parse.
        var initialColor = selectedColor
        if (initialColor == 0){
            initialColor = Color.parseColor("#${getString(R.string.selected_color)}")
        }
        updatePickers(initialColor)
        return binding.root
    }


    fun onNoteSelected(note: Note) {
        // No implementation needed
    }

    fun onDrawableChanged(d: ChooseNoteData) {
        // No implementation needed
    }

    fun onItemClick(f: FNotes, view: View) {
    }

    /**
     * Dispatches on the clicked view's id; clicks from any other view have no effect.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Saves the current color to the view model and shows a toast. When the host is
            // ChooseColorBottomSheet, it also moves that sheet's pager to item 0, the first entry
            // in its page list.
            binding.clearButton.id -> {
                ViewUtils.playBounceAnimation(v!!)
                viewModel.addColor(selectedColor)
                ViewUtils.showShortToast(v.context, getString(R.string.color_added))
                val parent = parentFragment
                if (parent is ChooseColorBottomSheet) {
                    parent.binding.pager.currentItem = 0
                }
            }
            binding.applyButton.id -> {
                listener?.onColorSelected(selectedColor)
            }
        }
    }

    fun onSectionChanged(q: UnsplashPhoto, i: Int) {
        // No implementation needed
    }

    override fun onBackgroundChanged(bg: NoteBg) {
        super.onBackgroundChanged(bg)
    }

    /**
     * Called by a picker with a new ARGB color. The hex text drops the first two digits:
     * 0xFFFF8800 gives ffff8800, and substring(2).uppercase gives FF8800. Only an alpha of at
     * least 0x10 yields the eight digits this expects.
     */
    override fun onColorChanged(m0: Int) {
        selectedColor = m0
        binding.colorPreview.imageTintList = ColorStateList.valueOf(m0)
        cursorVisible = false
        val hex = Integer.toHexString(m0).substring(2).uppercase(Locale.ROOT)
        //Write hex in editText
        binding.hexInput.run {
            setText(hex)
            setSelection(length())  // Cursor at the end
        }
    }

    fun onFilterChanged(n: RecentData) {
        // No implementation needed
    }

    fun onNoteRemoved(l: MoveToData) {
    }

    override fun onSelectionChanged(list: List<FNotes?>) {
    }

    override fun onSaturationChanged(x: Float, y: Float) {
        binding.saturationPicker.setSaturationValue(x, y)
    }
}
