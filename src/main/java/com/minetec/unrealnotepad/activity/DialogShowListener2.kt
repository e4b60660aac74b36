package com.minetec.unrealnotepad.activity

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.DimensionUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

/**
 * The kind decides which sheet setup runs: kind 3 sizes the sheet's scroll view and hands it to
 * the target; the others open the activity's sheet at its full height.
 */
class DialogShowListener2(private val target: Any, private val kind: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        when(kind) {
            0 -> BaseActivity.optimizeAnimationTime(dialog)
            1 -> BaseActivity.optimizeAnimationTime(dialog)
            2 -> BaseActivity.optimizeAnimationTime(dialog)
            3 -> {
                (dialog as BottomSheetDialog).findViewById<View>(R.id.scroll_none)?.let { parent ->
                    (target as Ref.ObjectRef<View>).element = parent
                    parent.background = ColorDrawable(Color.TRANSPARENT)
                    val behavior = BottomSheetBehavior.from(parent)
                    // The peek height is the view's current height plus 100dp in pixels. Nothing
                    // happens if the view is not found.
                    behavior.peekHeight = DimensionUtils.dpToPx(100F) + parent.height
                }
            }
            else -> BaseActivity.optimizeAnimationTime(dialog)
        }
    }
}
