package com.minetec.unrealnotepad.fragment

import android.view.View
import android.widget.PopupWindow

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.BaseActivity
import com.minetec.unrealnotepad.database.model.FolderDataClass

import databinding.EmojiDownloadBinding
import utils.ViewUtils
import zip.ZipArchive

import java.io.File

/**
 * The four Any? fields are cast according to kind: kind 0 expects popup, activity, folder fragment
 * and folder, and any other kind expects binding, fragment, archive and file.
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
                // The popup closes before the password check dialog appears, and the folder action
                // runs in the dialog's callback.
                popup.dismiss()
                BaseActivity.showPasswordCheckDialog(
                    activity,
                    fragment.getString(R.string.check_password),
                    `FolderFragment$folderLongPressFunction$1$1$1$2$1`(fragment, folder)
                )
            }
            else -> {
                val binding = target as EmojiDownloadBinding
                val fragment = second as EmojiDownloadFragment
                val zipFile = third as ZipArchive
                val downloadFile = fourth as File
                val password = binding.passwordInput.text
                val needFilter = true
                // A blank password only shows a toast and leaves the prompt visible so the user
                // can try again.
                if (password.isNullOrBlank()) {
                    ViewUtils.showToast(
                        binding.root.context, fragment
                            .getString(R.string.enter_password)
                    )
                } else {
                    // The password prompt is swapped for the progress view before extraction
                    // starts.
                    binding.askPasswordParent.apply {
                        ViewUtils.hide(this)
                    }
                    binding.progressParent.apply {
                        ViewUtils.show(this)
                    }
                    EmojiDownloadFragment.extractZip(
                        fragment,
                        zipFile,
                        downloadFile,
                        needFilter,
                        password.toString().trim()
                    )
                }
            }
        }
    }
}
