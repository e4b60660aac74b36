package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.minetec.unrealnotepad.helpers.views.colorPicker.ENColorPicker

/** The views of layout color_picker, the font colour panel's picker page (chooseColor/ColorPickerFragment). */
class CacheDatabase(
    val root: ConstraintLayout, val backImage: ImageView, val chooseTitle: TextView, val colorContainer: MaterialCardView,
    val colorPickerOne: ENColorPicker, val colorPickerTwo: ENColorPicker, val lockStatement: ImageView, val textFontOne: ENColorPicker
)
