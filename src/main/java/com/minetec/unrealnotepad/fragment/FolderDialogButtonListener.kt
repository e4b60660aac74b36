/*
 * Handles both buttons of the create/update folder dialog. The constructor's which value picks the
 * branch, not the button argument: 0 saves and 1 cancels. Saving builds a Folders from the typed
 * name and the fragment viewModel's pending color, then updates or adds it. Both branches reset
 * that pending color to the default, so the next dialog starts from it.
 */
package com.minetec.unrealnotepad.fragment

import android.content.Context
import android.content.DialogInterface
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.databinding.NewFolderDialogViewBinding
import com.minetec.unrealnotepad.entity.Folders
import com.minetec.unrealnotepad.util.toast

class FolderDialogButtonListener(
    private val which: Int,
    private val dialogViewBinding: NewFolderDialogViewBinding,
    private val fragment: FoldersFragment,
    private val folders: Folders?,
    private val context: Context,
    private val isUpdate: Boolean,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, button: Int) {
        when (which) {
            0 -> {
                // isNotBlank also rejects names made only of whitespace; such input just closes
                // the dialog with a toast and leaves the pending color as it was.
                if (dialogViewBinding.folderName.text.isNotBlank()) {
                    FoldersFragment.apply {
                        fragment.hideKeyboard(dialogViewBinding.folderName)
                    }
                    dialog.dismiss()
                    if (isUpdate) {
                        folders?.let {
                            FoldersFragment.getViewModel(fragment).apply {
                                // An update keeps the existing folderId, and the list then scrolls
                                // back to that folder by its id string.
                                updateFolder(
                                    Folders(
                                        it.folderId,
                                        dialogViewBinding.folderName.text.toString(),
                                        fragment.viewModel.color.toInt()
                                    )
                                )
                            }
                            fragment.adapter.scrollHelper.scrollTo(folders.folderId.toString())
                        }
                    } else {
                        FoldersFragment.getViewModel(fragment).apply {
                            addFolder(
                                Folders(
                                    0,
                                    dialogViewBinding.folderName.text.toString(),
                                    fragment.viewModel.color.toInt()
                                )
                            )
                        }
                    }
                    // 0xFF3369FF is larger than Int.MAX_VALUE, so the literal is a Long; toInt()
                    // above keeps its low 32 bits, which are the same ARGB bits as a signed Int.
                    fragment.viewModel.color = 0xFF3369FF
                } else {
                    dialog.dismiss()
                    fragment.binding.root.context.toast(fragment.getString(R.string.FolderEmpty))
                }
            }
            1 -> {
                FoldersFragment.apply {
                    fragment.hideKeyboard(dialogViewBinding.folderName)
                }
                dialog.dismiss()
                fragment.viewModel.color = 0xFF3369FF
                // Cancelling an edit scrolls the list back to the folder that was being edited.
                if (isUpdate)
                    fragment.adapter.scrollHelper.scrollTo(folders?.folderId.toString())
            }
        }
    }
}
