/*
 * Lets the user edit a two-color gradient note background with a saturation/brightness picker, a
 * hue picker, an alpha picker and two hex fields. onCreateView takes the background from the
 * activity-scoped CreateNoteViewModel's extraLive when its type is 3, or builds a default one, and
 * keeps it in bgData. Every later edit writes into that object's gradientData. isFirstColor
 * decides whether picker output goes to fColor or sColor; card clicks and hex input switch it and
 * reload the pickers with the chosen color. Each picker color change is copied to the matching
 * card, icon and hex field, and then bgData is passed to listener.onBackgroundChanged.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.GradientData
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import com.google.android.material.card.MaterialCardView
import pickers.NoteBgColorPickerBinding
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import app.notes.ui.ViewUtils
import listeners.NoteActionListener
import java.util.Locale

class ColorPickerFragment : Fragment(), BlockPickerCallbacks, View.OnClickListener, NoteActionListener {
    private lateinit var binding: NoteBgColorPickerBinding
    /**
     * Receives the whole bgData after every picker color change; while null, changes are only kept
     * in bgData.
     */
    var listener: BlockPickerCallbacks? = null
    private var viewModel: CreateNoteViewModel? = null
    /**
     * True while picker changes go to fColor and the first card, false while they go to sColor;
     * editing starts on the first color.
     */
    private var isFirstColor = true
    var isCursorVisible = false
    /**
     * Both branches of onCreateView assign this, so it is set before any click, picker or hex
     * callback reads it.
     */
    private lateinit var bgData: NoteBg

    fun onThemeTypeChanged(isDarkMode: Boolean) {
    }

    fun onShowAll() {
    }

    fun onHideAll() {
    }

    override fun onFolderSelected(folder: FolderDataClass?) {
    }

    fun onPageSelected(position: Int) {
    }

    fun onClearSelection() {
    }

    fun onItemCountChanged(count: Int) {
    }

    fun onModeChanged(mode: Int) {
    }

    fun onDismiss() {
    }

    override fun onRefresh() {
    }

    fun onNoteSelected(note: Note) {
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NoteBgColorPickerBinding.inflate(inflater, container, false)

        val requireActivity = activity
        if (requireActivity != null) {
            val defaultViewModelProviderFactory = requireActivity.defaultViewModelProviderFactory
            // Scoped to the activity's ViewModelStore, so every fragment that asks the same way
            // gets this one CreateNoteViewModel instance; with no activity it stays null and the
            // default gradient is used.
            viewModel = ViewModelProvider(
                requireActivity.viewModelStore,
                defaultViewModelProviderFactory,
                requireActivity.defaultViewModelCreationExtras
            )[CreateNoteViewModel::class.java]
        }

        val binding = binding

        // The listener is tied to the view lifecycle owner, so keyboard show and hide events reach
        // onVisibilityChanged while this view exists.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner, this)
        binding.firstColorCard.setOnClickListener(this)
        binding.secondColorCard.setOnClickListener(this)
        binding.saturationBrightnessPicker.setCallbacks(this)
        binding.huePicker.setCallbacks(this)
        binding.alphaPicker.setCallbacks(this)
        binding.firstHexCode.addTextChangedListener(NoteTextWatcher(this, 0))
        binding.secondHexCode.addTextChangedListener(NoteTextWatcher(this, 1))
        val blockBinding = binding
        val viewModel = viewModel
        val matchingBackground: NoteBg? = viewModel?.extraLive?.value

        // Type 3 is the gradient background; anything else starts from the default gradient
        if (matchingBackground != null && matchingBackground.type == 3) {
            // Keeps the view model's own NoteBg reference, so later edits to its gradientData
            // change that same object, not a copy.
            this.bgData = matchingBackground
            val gradientData = matchingBackground.gradientData
            if (gradientData != null) {
                // Only the second color is written to its widgets here; the first color reaches
                // the pickers through applyColorToPickers. The second card's stroke is cleared (0
                // is a fully transparent color) because isFirstColor is still true.
                blockBinding.secondColorCard.setStrokeColor(ColorStateList.valueOf(0))
                val bgTextColor = gradientData.sColor
                blockBinding.secondColorIcon.setImageTintList(ColorStateList.valueOf(bgTextColor))
                // For an opaque color, toHexString gives eight ARGB digits and substring(2) drops
                // the alpha pair: 0xFF09203F becomes "ff09203f", then "09203F".
                val upperCase = Integer.toHexString(bgTextColor).substring(2).uppercase(Locale.ROOT)
                blockBinding.secondHexCode.setText(upperCase)
                applyColorToPickers(gradientData.fColor)
            }
        } else {
            setDefaultColors()
        }
        val root = binding.root
        return root
    }

    private fun applyColorToPickers(fColor: Int) {
        val binding = binding
        // Each picker gets its own runnable with index 0, 1 or 2. View.post queues the update on
        // the view's message queue, so it runs after the current call, such as onCreateView, has
        // returned.
        binding.saturationBrightnessPicker.post(ColorPickerRunnable(binding, fColor, 0))
        binding.huePicker.post(ColorPickerRunnable(binding, fColor, 1))
        binding.alphaPicker.post(ColorPickerRunnable(binding, fColor, 2))
    }

    private fun setDefaultColors() {
        // The first parsed value becomes fColor and goes to the pickers. The second becomes sColor
        // and is shown in the second icon and hex field, whose text is the same digits without the
        // '#'.
        val strokeColor = "#537895".toColorInt()
        val newColor = "#09203F".toColorInt()
        val colorStateList = ColorStateList.valueOf(newColor)
        val binding = binding
        binding.secondHexCode.setText("09203F")
        binding.secondColorIcon.setImageTintList(colorStateList)
        val groundData = GradientData(strokeColor, newColor)
        // Type 3 is the same type checked in onCreateView, so both branches edit the same kind of
        // background.
        bgData = NoteBg(3, 0, groundData)
        applyColorToPickers(strokeColor)
    }

    override fun onSaturationChanged(saturation: Float, brightness: Float) {
        binding.alphaPicker.setSaturationValue(saturation, brightness)
    }

    override fun onHueChanged(hue: Float) {
        binding.huePicker.setHue(hue)
    }

    /**
     * Writes the picker's combined color into fColor or sColor according to isFirstColor, and
     * updates that side's icon, card stroke and hex text. If gradientData is null no widget
     * changes, but the listener is still called with bgData.
     */
    override fun onColorChanged(color: Int) {
        val binding = binding
        val gradientData = bgData.gradientData
        if (gradientData != null) {
            isCursorVisible = false
            if (isFirstColor) {
                gradientData.fColor = color
                binding.firstColorIcon.setImageTintList(ColorStateList.valueOf(color))
                binding.firstColorCard.setStrokeColor(ColorStateList.valueOf(color))
                val addColor = Integer.toHexString(color).substring(2).uppercase(Locale.ROOT)
                val view = binding.firstHexCode
                view.setText(addColor)
                val editText = view
                // Moves the cursor to the end of the digits just written, so typing continues
                // after them.
                editText.setSelection(editText.getText().length)
            } else {
                gradientData.sColor = color
                binding.secondColorIcon.setImageTintList(ColorStateList.valueOf(color))
                binding.secondColorCard.setStrokeColor(ColorStateList.valueOf(color))
                val addColor = Integer.toHexString(color).substring(2).uppercase(Locale.ROOT)
                val view = binding.secondHexCode
                view.setText(addColor)
                val editText = view
                editText.setSelection(editText.getText().length)
            }
        }
        val foregroundRunnable = listener

        if (foregroundRunnable != null) {
            val nb = bgData
            // The same bgData instance is sent each time, already holding the new color.
            foregroundRunnable.onBackgroundChanged(nb)
        }
    }

    /**
     * Choosing a card switches which color the pickers edit, clears the other card's stroke and
     * loads the chosen color into all three pickers. A null view or any other id does nothing.
     */
    override fun onClick(v: View?) {
        val binding = binding
        val id = v?.id

        val firstColorCard = binding.firstColorCard
        val secondColorCard = binding.secondColorCard
        if (id != null) {
            if (id == firstColorCard.id) {

                isFirstColor = true

                // Without gradientData, isFirstColor still changes, but the cards and pickers are
                // left as they are.
                val gradientData = bgData.gradientData ?: return

                secondColorCard.setStrokeColor(ColorStateList.valueOf(0))

                val fColor = gradientData.fColor
                applyColorToPickers(fColor)
                return
            }

            if (id == secondColorCard.id) {

                isFirstColor = false

                val gradientData2 = bgData.gradientData ?: return

                firstColorCard.setStrokeColor(ColorStateList.valueOf(0))
                val sColor = gradientData2.sColor

                applyColorToPickers(sColor)
            }
        }
    }

    /**
     * Only one hex field gets the cursor change: the first when it has focus, otherwise the
     * second, even if neither field is focused.
     */
    override fun onVisibilityChanged(show: Boolean) {
        isCursorVisible = show
        if (binding.firstHexCode.isFocused()) {
            binding.firstHexCode.setCursorVisible(show)
        } else {
            binding.secondHexCode.setCursorVisible(show)
        }
    }

    companion object {

        /**
         * Applies text typed in a hex field; the parameter named binding is the fragment and
         * viewBinding is its view binding. isFirst picks fColor or sColor and also sets
         * isFirstColor, so later picker changes go to the same side. Blank text leaves the color
         * unchanged. Text that Color.parseColor rejects after normalizeHexColor throws, and the
         * catch swallows it, which also leaves the color unchanged.
         */
        fun applyHexColor(binding: ColorPickerFragment, s: String, isFirst: Boolean) {
            val parsedColor: Int
            val targetCardView: MaterialCardView
            val viewBinding = binding.binding
            binding.isFirstColor = isFirst
            try {
                if (!s.isBlank()) {
                    parsedColor = Color.parseColor("#${ViewUtils.normalizeHexColor(s)}")
                    val gradientData = binding.bgData.gradientData
                    if (gradientData != null) {
                        if (isFirst) {
                            gradientData.fColor = parsedColor
                            targetCardView = viewBinding.secondColorCard
                        } else {
                            gradientData.sColor = parsedColor
                            targetCardView = viewBinding.firstColorCard
                        }
                        // Only the opposite card's stroke is cleared; the edited card's stroke is
                        // not set here.
                        targetCardView.setStrokeColor(ColorStateList.valueOf(0))
                        binding.applyColorToPickers(parsedColor)
                    }
                }
            } catch (e: Exception) {
                // Ignore invalid color format
            }
        }
    }

    fun onNewButtonState(statusCode: Int) {
    }

}
