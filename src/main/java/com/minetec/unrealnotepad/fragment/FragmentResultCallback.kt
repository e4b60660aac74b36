/*
 * Handles results from activity-result launchers owned by DoodleFragment and NewReminderFragment,
 * and picks a branch from the id given at construction. ATTACHED_IMAGE expects a Uri and either
 * loads it into an empty drawing or asks for confirmation first. STORAGE_PERMISSION expects a
 * Boolean and either launches the image picker or explains why the permission is needed. Any other
 * id is treated as the notification-permission result for a NewReminderFragment. The casts assume
 * that the id, fragment type and result type match; a mismatch throws ClassCastException.
 */
package com.minetec.unrealnotepad.fragment

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import com.minetec.unrealnotepad.R
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.fragment.NewReminderFragment.Companion.scheduleReminder

class FragmentResultCallback(val id: Int, val fragment: Fragment) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        when (id) {
            ATTACHED_IMAGE -> {
                // A null Uri, as when the picker closes without a choice, is ignored.
                val uri = result as Uri?
                val fragment = fragment as DoodleFragment

                if (uri != null) {
                    val drawingView = fragment.binding.drawingView
                    // When the view has no action stack yet, undo and redo are enabled before the
                    // stack is read below.
                    if (drawingView.actionStack == null) {
                        drawingView.setUndoAndRedoEnable(true)
                    }
                    // An empty undo stack means nothing has been drawn, so the image loads
                    // directly. Otherwise a warning dialog holds the Uri in
                    // ImagePickerResultCallback until the user answers.
                    if (drawingView.actionStack.undoStack.size == 0) {
                        fragment.loadImageFromUri(uri)
                    } else {
                        val title = fragment.getString(R.string.insert_image_warning_title)
                        val message = fragment.getString(R.string.insert_image_warning_message)
                        fragment.showReasonDialog(title, message, ImagePickerResultCallback(fragment, uri))
                    }
                }
            }

            STORAGE_PERMISSION -> {

                val isGranted = result as Boolean
                val fragment = fragment as DoodleFragment
                if (isGranted) {
                    val string = fragment.getString(R.string.pick_image)
                    // The localized pick_image string is passed as the launcher's input.
                    fragment.imagePicker.launch(string)
                } else {
                    val title = fragment.getString(R.string.storage_permission_required)
                    val message = fragment.getString(R.string.storage_permission_reason_message)
                    fragment.showReasonDialog(title, message, StoragePermissionReasonCallback(fragment))
                }
            }
            else -> {

                // Reached for every id other than 0 and 1.
                val isGranted = result as Boolean
                val fragment = fragment as NewReminderFragment
                if (isGranted) {
                    fragment.scheduleReminder()
                } else {
                    val context = fragment.binding.root.context
                    val message = fragment.getString(R.string.notification_permission_required)
                    ViewUtils.showPermissionDialog(context, message, CreateReminderCallback(fragment))
                }
            }
        }
    }

    companion object {
        /**
         * Values the constructor's id is compared against; any other value selects the
         * notification-permission branch.
         */
        const val ATTACHED_IMAGE = 0
        const val STORAGE_PERMISSION = 1
    }
}
