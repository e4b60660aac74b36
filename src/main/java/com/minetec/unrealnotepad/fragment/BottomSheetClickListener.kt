package com.minetec.unrealnotepad.fragment

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

import databinding.FolderShowMenuBinding
import utils.ViewUtils

class BottomSheetClickListener(
    val bottomSheet: BottomSheetDialog,
    val binding: FolderShowMenuBinding,
    val kind: Int,
) : View.OnClickListener {

    /**
     * Each option closes the sheet first and then opens its screen using the root view's context.
     * Kind 0 opens settings, 1 the theme screen, and any other kind help.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                bottomSheet.dismiss()
                ViewUtils.openSettingsScreen(binding.root.context)
            }
            1 -> {
                bottomSheet.dismiss()
                ViewUtils.openThemeScreen(binding.root.context)
            }
            else -> {
                bottomSheet.dismiss()
                ViewUtils.openHelpScreen(binding.root.context)
            }
        }
    }
}
