/*
 * Zero-argument callback: when it runs, the doodle fragment loads the image at the captured uri.
 */
package com.minetec.unrealnotepad.fragment

import android.net.Uri

/** The doodle's "draw on a picture?" warning, confirmed: the picked image goes under the drawing. */
class ImagePickerResultCallback(val fragment: DoodleFragment, val uri: Uri) : () -> Unit {
    override fun invoke() = fragment.loadImageFromUri(uri)
}
