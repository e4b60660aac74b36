/*
 * Click handler for the folder dialog's color swatch. It hides the keyboard over the name field,
 * then opens a color picker in the fragment's child fragment manager.
 */
package com.minetec.unrealnotepad.fragment

import android.content.Context
import android.view.View
import com.minetec.unrealnotepad.databinding.NewFolderDialogViewBinding
import com.minetec.unrealnotepad.entity.Folders
import com.minetec.unrealnotepad.ui.ColorPickerDialog

class ColorPickerOpenListener(
    private val dialogViewBinding: NewFolderDialogViewBinding,
    private val fragment: FoldersFragment,
    isUpdate: Boolean,
    folders: Folders?,
    context: Context,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // hideKeyboard is an extension declared in the companion, so the companion must be the
        // receiver scope to call it.
        FoldersFragment.apply {
            fragment.hideKeyboard(dialogViewBinding.folderName)
        }
        ColorPickerDialog.newInstance(false).show(fragment.childFragmentManager, ColorPickerDialog().tag)
    }
}
