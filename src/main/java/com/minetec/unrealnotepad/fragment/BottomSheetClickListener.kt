package com.minetec.unrealnotepad.fragment

import android.content.Context
import android.content.Intent
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

import app.layout.binding.TabsLayoutBinding as FolderShowMenuBinding
import app.notes.ui.sendFeedback
import com.minetec.unrealnotepad.activity.AppearanceActivity

class BottomSheetClickListener(
    val bottomSheet: BottomSheetDialog,
    val binding: FolderShowMenuBinding,
    val kind: Int,
) : View.OnClickListener {

    /**
     * Each option closes the sheet first and then opens its screen using the root view's context.
     * Kind 0 opens settings, 1 the theme screen (AppearanceActivity), and any other kind help,
     * which is the feedback mail. Settings is started by class name until it is in the build.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                bottomSheet.dismiss()
                openScreen(binding.root.context, "SettingsActivity")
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

    private fun openScreen(context: Context, activity: String) {
        context.startActivity(Intent().setClassName(context, "com.minetec.unrealnotepad.activity.$activity"))
    }
}
