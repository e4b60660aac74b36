/*
 * Handles a tap on a row of the home screen's selection popup, closing the popup first. Index 0
 * asks to delete the selected notes, 1 hides them, and any other index unhides them.
 */
package com.minetec.unrealnotepad.fragment

import android.view.View
import android.widget.PopupWindow
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.BaseActivity

class PopupMenuClickListener constructor(
    private val popup: PopupWindow,
    private val fragment: HomeFragment,
    private val activity: BaseActivity,
    private val index: Int,
) : View.OnClickListener {

    /**
     * This secondary constructor takes the activity before the fragment and always uses index 0,
     * the delete row.
     */
    constructor(popup: PopupWindow, activity: BaseActivity, fragment: HomeFragment) : this(popup = popup, fragment = fragment, activity = activity, index = 0)

    override fun onClick(v: View?) {
        when (index) {
            0 -> deleteAll()
            1 -> hideNotes()
            else -> unhideNotes()
        }
    }

    private fun deleteAll() {
        popup.dismiss()

        activity.showPromptDialog(fragment.getString(R.string.delete_title),
            DeleteSelectedNotesAction(fragment))
    }

    private fun hideNotes() {
        popup.dismiss()

        fragment.showConfirmDialog(true, activity)
    }

    private fun unhideNotes() {
        popup.dismiss()

        fragment.showConfirmDialog(false, activity)
    }
}
