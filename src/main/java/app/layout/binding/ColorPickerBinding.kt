package app.layout.binding

import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.minetec.unrealnotepad.helpers.views.colorPicker.ENColorPicker

/** The views of fragment_color_picker (AppWideColorPickerFragment), in the order the fragment passes them. */
class ColorPickerBinding(
    val root: ConstraintLayout,
    val clearButton: ImageView,
    val applyButton: MaterialButton,
    val hexInput: EditText,
    val saturationPicker: ENColorPicker,
    val brightnessPicker: ENColorPicker,
    val colorPreview: ImageView,
    val huePicker: ENColorPicker,
)
