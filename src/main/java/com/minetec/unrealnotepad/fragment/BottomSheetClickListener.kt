package com.minetec.unrealnotepad.fragment

import android.content.Intent
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

import app.layout.binding.TabsLayoutBinding as FolderShowMenuBinding
import app.notes.ui.sendFeedback
import com.minetec.unrealnotepad.activity.AppearanceActivity
import com.minetec.unrealnotepad.activity.SettingsActivity

class BottomSheetClickListener(
    val bottomSheet: BottomSheetDialog,
    val binding: FolderShowMenuBinding,
    val kind: Int,
) : View.OnClickListener {

    /**
     * Each option closes the sheet first and then opens its screen using the root view's context.
     * Kind 0 opens settings, 1 the theme screen (AppearanceActivity), and any other kind help,
     * which is the feedback mail.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                bottomSheet.dismiss()
                binding.root.context.startActivity(Intent(binding.root.context, SettingsActivity::class.java))
            }
            1 -> {
                bottomSheet.dismiss()
                binding.root.context.startActivity(Intent(binding.root.context, AppearanceActivity::class.java))
            }
            else -> {
                bottomSheet.dismiss()
                binding.root.context.sendFeedback()
            }
        }
    }
}
