/*
 * Dismiss handler for the folder dialog that removes the fragment's current dialogView from the
 * container the dialog placed it in, so that container no longer holds the inflated view.
 */
package com.minetec.unrealnotepad.fragment

import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import com.minetec.unrealnotepad.databinding.NewFolderDialogViewBinding
import com.minetec.unrealnotepad.entity.Folders

class DialogDismissCleanupListener(
    private val dialogViewBinding: NewFolderDialogViewBinding,
    private val fragment: FoldersFragment,
    isUpdate: Boolean, folders: Folders?, context: Context,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        (dialogViewBinding.root.parent as ViewGroup).removeView(fragment.dialogView)
    }
}
