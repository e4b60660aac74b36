/*
 * Holds a folder dialog's binding, the dialog, a new-folder flag and an optional existing folder,
 * and passes all four unchanged to the callback on each click, leaving the choice between creating
 * and editing to that callback.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import app.layout.binding.FolderDialogBinding
import com.minetec.unrealnotepad.database.entity.Folders

class FolderSaveClickListener(
    private val callback: (FolderDialogBinding, androidx.appcompat.app.AlertDialog, Boolean, Folders?) -> Unit,
    private val binding: FolderDialogBinding,
    private val dialog: androidx.appcompat.app.AlertDialog,
    private val isNew: Boolean,
    private val folder: Folders?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback(binding, dialog, isNew, folder)
    }
}
