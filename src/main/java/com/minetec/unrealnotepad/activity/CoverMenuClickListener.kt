/*
 * Handles a tap on one entry of the note-cover popup menu, with the entry fixed by the action code
 * given at construction. Every branch dismisses the popup first. It then clears the current cover,
 * opens UnsplashFragment as a dialog, or starts a permission request for the cover.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import android.widget.PopupWindow
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.enums.PermissionFor
import com.minetec.unrealnotepad.fragment.UnsplashFragment
import app.notes.ui.ViewUtils
import utils.gone
import utils.isNetworkAvailable
import utils.showDialog
import utils.updateLayout
import utils.visible

class CoverMenuClickListener(
    private val popup: PopupWindow,
    private val activity: CreateNoteActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(
        view: View?,
    ) {
        when (action) {
            0 -> {
                popup.dismiss()
                with(activity) {
                    viewModel.removeCoverFile()
                    binding.apply {
                        // userInfo is emptied before it is hidden and the add-cover button is
                        // shown again. updateLayout is then called on the note body so it is laid
                        // out without the cover.
                        userInfo.text = ""
                        noteCover.gone()
                        userInfo.gone()
                        addCover.visible()
                        noteBodyScrollChild.updateLayout()
                    }
                }
            }

            1 -> {
                popup.dismiss()
                // Without a network connection, only a short toast is shown and no fragment is
                // created.
                if (activity.isNetworkAvailable()) {
                    val fragment = UnsplashFragment()
                    fragment.listener = activity
                    fragment.position = 2
                    fragment.showDialog(activity.supportFragmentManager)
                } else {
                    ViewUtils.showShortToast(activity, activity.getString(R.string.check_connection))
                }
            }

            else -> {
                popup.dismiss()
                // permissionFor is set to COVER before requestPermission is called.
                activity.viewModel.permissionFor = PermissionFor.COVER
                activity.requestPermission()
            }
        }
    }
}
