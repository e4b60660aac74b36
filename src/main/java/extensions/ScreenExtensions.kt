/*
 * Small activity and view helpers: a storage-permission check, selection-look toggles, and a
 * themed alert dialog built and shown in one call.
 */
package extensions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import app.notes.ui.ViewUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.minetec.unrealnotepad.R

/** Whether the backup screens may go on: from Android 10 they use only the app's own files, before it both storage permissions must be granted. */
fun Activity.isPermissionGranted(): Boolean = ViewUtils.isAndroidQOrLater() || listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    .all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

/** A toolbar shows its selection look (its selected state) while list items are selected. */
fun View.enterSelectionMode() { isSelected = true }

/**
 * Clears the selected state, so the view's drawables go back to their normal state.
 */
fun View.exitSelectionMode() { isSelected = false }

/** A dialog whose positive button runs onPositive; a blank negative label leaves out the negative button. */
fun Activity.showAlertDialog(title: String, message: String, positive: String, negative: String, cancelable: Boolean, onPositive: () -> Unit) {
    // This dialog's buttons dismiss it when tapped, so onPositive runs as it closes, and the null
    // negative listener only dismisses. With cancelable false, back presses and outside taps do
    // not close it.
    MaterialAlertDialogBuilder(this, R.style.CustomAlertDialog)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positive) { _, _ -> onPositive() }
        .apply { if (negative.isNotBlank()) setNegativeButton(negative, null) }
        .setCancelable(cancelable)
        .show()
}
