/*
 * Shows a colour picker screen built from three ENColorPicker views, and keeps a header text and a
 * lock icon in step with the colour they report. onCreateView binds the layout by hand, gets a
 * fragment-scoped ChooseColorViewModel lazily and an activity-scoped CreateNoteViewModel,
 * registers this fragment as click listener and picker callback, then posts a default colour to
 * each picker. Picker callbacks drive onColorChanged, which stores selectedColor, may write the
 * note's font colour, tints the icon and shows the hex code. Hue and saturation callbacks are
 * forwarded to other pickers. A click either adds selectedColor to the palette and returns the
 * parent pager to page 0, or copies the shown code to the clipboard.
 */
package com.minetec.unrealnotepad.fragment.chooseColor

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.createNote.ChooseColorFragment
import com.minetec.unrealnotepad.helpers.views.colorPicker.ENColorPicker
import com.minetec.unrealnotepad.viewModel.ChooseColorViewModel
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import com.google.android.material.card.MaterialCardView
import databinding.CacheDatabase
import app.notes.ui.ViewUtils

class ColorPickerFragment: Fragment(), View.OnClickListener, BlockPickerCallbacks {

    /**
     * Assigned only in onCreateView once every required view is found, so it must not be touched
     * before that call.
     */
    private lateinit var binding: CacheDatabase
    /**
     * Scoped to this fragment and created on first use without synchronization, which holds
     * because it is only read on the UI thread in onClick.
     */
    private val colorViewModel: ChooseColorViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ChooseColorViewModel::class.java)
    }
    /**
     * Scoped to the activity, so fragments of the same activity get the same instance; stays null
     * when no activity is attached at view creation.
     */
    private var createNoteViewModel: CreateNoteViewModel? = null

    /**
     * Theme's secondary text colour, used for the "# " prefix in the title.
     */
    var hashColor: Int = 0
    /**
     * Theme's primary text colour, used for the hex digits in the title.
     */
    var hexColor: Int = 0
    /**
     * Last colour reported through onColorChanged; stays 0 until the first callback, and is what
     * the back click adds to the palette.
     */
    var selectedColor: Int = 0

    /**
     * While non-null it only suppresses the fontColor write in onColorChanged.
     */
    var listener: BlockPickerCallbacks? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.color_picker, container, false)
        // Each required child is looked up in turn; the first missing one throws a
        // NullPointerException naming its resource id, and binding is set only when all seven
        // exist.
        val backImage = ViewUtils.findChildViewById(view, R.id.backImage) as ImageView?
        if (backImage != null) {
            val chooseTitle = ViewUtils.findChildViewById(view, R.id.chooseTitle) as TextView?
            if (chooseTitle != null) {
                val colorContainer = ViewUtils.findChildViewById(view, R.id.colorContainer) as MaterialCardView?
                if (colorContainer != null) {
                    val colorPickerOne = ViewUtils.findChildViewById(view, R.id.colorPickerOne) as ENColorPicker?
                    if (colorPickerOne != null) {
                        val colorPickerTwo = ViewUtils.findChildViewById(view, R.id.colorPickerTwo) as ENColorPicker?
                        if (colorPickerTwo != null) {
                            val lockStatement = ViewUtils.findChildViewById(view, R.id.lockStatement) as ImageView?
                            if (lockStatement != null) {
                                val textFontOne = ViewUtils.findChildViewById(view, R.id.textFontOne) as ENColorPicker?
                                if (textFontOne != null) {
                                    // The cast requires the layout root to be a ConstraintLayout,
                                    // otherwise a ClassCastException is thrown.
                                    binding = CacheDatabase(view as ConstraintLayout, backImage, chooseTitle, colorContainer, colorPickerOne, colorPickerTwo, lockStatement, textFontOne)
                                }
                                else {
                                    val missingId = view.resources.getResourceName(R.id.textFontOne)
                                    throw NullPointerException("Missing required view with ID: $missingId")
                                }
                            }
                            else {
                                val missingId = view.resources.getResourceName(R.id.lockStatement)
                                throw NullPointerException("Missing required view with ID: $missingId")
                            }
                        }
                        else {
                            val missingId = view.resources.getResourceName(R.id.colorPickerTwo)
                            throw NullPointerException("Missing required view with ID: $missingId")
                        }
                    }
                    else {
                        val missingId = view.resources.getResourceName(R.id.colorPickerOne)
                        throw NullPointerException("Missing required view with ID: $missingId")
                    }
                }
                else {
                    val missingId = view.resources.getResourceName(R.id.colorContainer)
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
            }
            else {
                val missingId = view.resources.getResourceName(R.id.chooseTitle)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
        }
        else {
            val missingId = view.resources.getResourceName(R.id.backImage)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        if (activity != null) {
            val factoryPromisedCreateNoteViewModel =  requireActivity().defaultViewModelProviderFactory
            createNoteViewModel = ViewModelProvider(requireActivity(), factoryPromisedCreateNoteViewModel).get(CreateNoteViewModel::class.java)
        }

        binding.backImage.setOnClickListener(this)
        binding.colorContainer.setOnClickListener(this)
        binding.colorPickerOne.setCallbacks(this)
        binding.colorPickerTwo.setCallbacks(this)
        binding.textFontOne.setCallbacks(this)

        hashColor = ViewUtils.resolveThemeColor(binding.root.context, android.R.attr.textColorSecondary)
        hexColor = ViewUtils.resolveThemeColor(binding.root.context, android.R.attr.textColorPrimary)

        // The string resource must hold bare hex digits (RRGGBB or AARRGGBB); Color.parseColor
        // throws IllegalArgumentException on anything else.
        val color = Color.parseColor("#${getString(R.string.selected_color)}")

        // Apply the default color to each picker
        binding.colorPickerTwo.post(ColorPickerSetRunnable(binding, color, 0))
        binding.textFontOne.post(ColorPickerSetRunnable(binding, color, 1))
        // post queues each runnable to run later on the UI thread instead of during inflation.
        binding.colorPickerOne.post(ColorPickerSetRunnable(binding, color, 2))

        return binding.root
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // A null view gives a null id, which matches neither branch, so nothing happens.
        if (v != null && id == binding.backImage.id) {
            // Add the selected color to the color palette
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            colorViewModel.addColor(selectedColor)
            ViewUtils.showShortToast(v.context, "Added color to palette")
            val frag = parentFragment
            if (frag != null) {
                // For any other parent the colour is still added, but no page change occurs.
                if (frag is ChooseColorFragment) {
                    val parentBinding = frag.binding
                    parentBinding.viewpager.setCurrentItem(0)
                }
            }
        }
        else if (id == binding.colorContainer.id) {
            val str = binding.chooseTitle.text
            // Copies whatever the title currently shows, such as "# FF0000" with its space.
            ViewUtils.copyToClipboard(binding.root.context, str.toString(), str)
            ViewUtils.showShortToast(binding.root.context, getString(R.string.color_code_copied))
        }
    }

    override fun onColorChanged(color: Int) {
        // The editor's font colour (fontColor) is written only while no listener is set. With no activity,
        // createNoteViewModel stays null and the write is skipped.
        if (listener == null) {
            val createNoteViewModel = createNoteViewModel
            if (createNoteViewModel != null) {
                createNoteViewModel.fontColor.value = color
            }
        }
        selectedColor = color
        val lockStatement = binding.lockStatement
        lockStatement.imageTintList = ColorStateList.valueOf(color)
        // toHexString gives AARRGGBB and substring(2) drops the alpha pair; for example 0xFFFF0000
        // becomes "ffff0000", then "ff0000", then "FF0000".
        val hexText = Integer.toHexString(color).substring(2).uppercase()
        val spannable = SpannableStringBuilder()
        // Kotlin evaluates arguments left to right, so the start is read before also appends the
        // text and the end after it; the "# " span covers 0..2, and for "FF0000" the second span
        // covers 2..8.
        spannable.setSpan(
            ForegroundColorSpan(hashColor),
            spannable.length.also {
                // Hash sign
                spannable.append("# ")
            },
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(hexColor),
            spannable.length.also {
                // Actual hex code
                spannable.append(hexText)
            },
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // SpannedString takes an immutable copy of the text and its spans.
        binding.chooseTitle.text = SpannedString(spannable)
    }

    override fun onSaturationChanged(saturation: Float, value: Float) {
        // Forwards saturation and value to colorPickerOne.
        binding.colorPickerOne.setSaturationValue(saturation, value)
    }

    override fun onHueChanged(hue: Float) {
        // Forwards the hue to textFontOne.
        binding.textFontOne.setHue(hue)
    }

}
