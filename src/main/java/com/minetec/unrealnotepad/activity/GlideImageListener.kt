/*
 * Reacts to a Glide bitmap request. The callback that receives a GlideException does nothing. The
 * callback that receives the bitmap clears the placeholder from an image view, and if a sheet view
 * is stored in sheetRef, it passes that sheet's height plus DimensionUtils.dp(100f) to its
 * BottomSheetBehavior.
 */
package com.minetec.unrealnotepad.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.f_2
import com.minetec.unrealnotepad.helpers.others.DimensionUtils
import com.google.android.gms.measurement.internal.h_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.internal.Ref
import target.ImageTarget
import utils.ViewUtils

class GlideImageListener(
    val binding: h_2,
    val sheetRef: Ref.ObjectRef<View?>
) : f_2<Bitmap> {

    override fun d(e: GlideException?, target: ImageTarget<Bitmap>) {
        // Load failures are ignored.
    }

    override fun f(resource: Bitmap?, model: Any, dataSource: DataSource) {
        val accountPic = binding.c as ImageView
        ViewUtils.clearPlaceholder(accountPic)
        // sheetRef is read when the callback runs, so a view stored after the request started is
        // still used; while it holds null, the behavior is left untouched.
        sheetRef.element?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.H(it.height + DimensionUtils.dp(100f))
        }
    }
}
