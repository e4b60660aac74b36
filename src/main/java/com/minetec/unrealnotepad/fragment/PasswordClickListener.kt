package com.minetec.unrealnotepad.fragment

import android.view.View
import android.widget.PopupWindow

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.BaseActivity
import com.minetec.unrealnotepad.database.model.FolderDataClass

/**
 * The four Any? fields are cast according to kind: kind 0 expects popup, activity, folder fragment
 * and folder, and any other kind expects binding, fragment, archive and file. That other kind (the
 * emoji pack's password) waits in FolderTabPending.kt until EmojiDownloadFragment is in the build.
 */
class PasswordClickListener(
    val target: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val popup = target as PopupWindow
                val activity = second as BaseActivity
                val fragment = third as FolderFragment
                val folder = fourth as FolderDataClass
                // The popup closes before the passcode check, and the folder is locked once it
                // passes.
                popup.dismiss()
                activity.launchAuthentication(
                    fragment.getString(R.string.check_password),
                    FolderRemoveAction(fragment, folder)
                )
            }
        }
    }
}
