package com.minetec.unrealnotepad.fragment

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import com.minetec.unrealnotepad.R
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.fragment.NewReminderFragment.Companion.scheduleReminder

class FragmentResultCallback(val id: Int, val fragment: Fragment) : ActivityResultCallback<Any?> {

    /**
     * The id picks which cast applies to result and fragment. A mismatched id or result type
     * throws ClassCastException.
     */
    override fun onActivityResult(result: Any?) {
        when (id) {
            else -> {

                val isGranted = result as Boolean
                val fragment = fragment as NewReminderFragment
                // The reminder is saved only once permission is granted. If it is refused, a
                // dialog explains why it is needed and offers a retry through
                // CreateReminderCallback.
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
        const val ATTACHED_IMAGE = 0
        const val STORAGE_PERMISSION = 1
    }
}
