package com.minetec.unrealnotepad.fragment

import android.view.View
import android.widget.PopupWindow

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.BaseActivity
import com.minetec.unrealnotepad.database.model.FolderDataClass

import utils.ViewUtils

class FolderActionClickListener(
    val popup: PopupWindow,
    val fragment: FolderFragment,
    val folder: FolderDataClass,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The popup is dismissed whatever kind is chosen, before its action runs.
        popup.dismiss()
        when (kind) {
            0 -> {
                // When there is no base activity nothing happens, and the popup has already been
                // closed.
                ViewUtils.getBaseActivity(fragment)?.let { activity ->
                    activity.showEditFolderDialog(
                        fragment.viewModel,
                        ViewUtils.toFolderItem(folder), true, fragment.helper.value,
                        `FolderFragment$editFolder$1$1`(fragment),
                        `FolderFragment$editFolder$1$2`.INSTANCE,
                        `FolderFragment$editFolder$1$3`(activity, fragment)
                    )
                }
            }
            1 -> {
                ViewUtils.getBaseActivity(fragment)?.let { activity ->
                    BaseActivity.showConfirmationDialog(
                        activity,
                        fragment.getString(R.string.delete_folder),
                        fragment.getString(R.string.folder_delete_message),
                        fragment.getString(R.string.delete),
                        fragment.getString(R.string.delete_folder_suggestion),
                        true,
                        `FolderFragment$deleteFolder$1$1`(fragment, folder)
                    )
                }
            }
            else -> {
                fragment.apply {
                    // The folder being moved is stored on the view model before the picker opens,
                    // so the picker's result can refer to it.
                    viewModel.movingFolderId = folder.folderId
                    // A parent id of 0 marks a folder at the top level.
                    val isParent = folder.parentFolderId == 0
                    val fId = folder.folderId

                    val moveToFolderFragment = MoveToFolderFragment().apply {
                        sourceFragment = fragment
                        isRootFolder = isParent
                        folderId = fId
                        isMovingFolder = true
                    }
                    moveToFolderFragment.N0(C(), "")
                }
            }
        }
    }
}
