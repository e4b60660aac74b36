package com.minetec.unrealnotepad.fragment

import android.content.Context
import android.content.Intent
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

import app.layout.binding.TabsLayoutBinding as FolderShowMenuBinding
import app.notes.ui.sendFeedback

class BottomSheetClickListener(
    val bottomSheet: BottomSheetDialog,
    val binding: FolderShowMenuBinding,
    val kind: Int,
) : View.OnClickListener {

    /**
     * Each option closes the sheet first and then opens its screen using the root view's context.
     * Kind 0 opens settings, 1 the theme screen (AppearanceActivity), and any other kind help,
     * which is the feedback mail. The two screens are started by class name until they are in the
     * build.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                bottomSheet.dismiss()
                openScreen(binding.root.context, "SettingsActivity")
            }
            1 -> {
                bottomSheet.dismiss()
                openScreen(binding.root.context, "AppearanceActivity")
            }
            else -> {
                bottomSheet.dismiss()
                binding.root.context.sendFeedback()
            }
        }
    }

    private fun openScreen(context: Context, activity: String) {
        context.startActivity(Intent().setClassName(context, "com.minetec.unrealnotepad.activity.$activity"))
    }
}
