package resources

import com.minetec.unrealnotepad.R

/** The attribute sets the app's own views read (values/editor-colours.xml). */
object Styleable {
    // ENColorPicker: 0 bar height, 1 corner radius, 2 padding, 3 thumb border width, 4 border colour, 5 mode.
    val ENColorPicker: IntArray get() = R.styleable.ENColorPicker
}
