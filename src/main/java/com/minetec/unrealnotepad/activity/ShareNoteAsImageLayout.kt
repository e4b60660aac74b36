package com.minetec.unrealnotepad.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.view.drawToBitmap
import app.layout.binding.DetailScreenBinding
import app.layout.binding.TwoTextRowBinding
import com.minetec.unrealnotepad.R
import androidx.core.app.ShareCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import span.BitmapImageSpan
import utils.getContrastTextColor
import utils.getIconBitmap
import utils.show
import java.io.File

/**
 * Shares the note content as a PNG image.
 *
 * The note body is rendered to a [Bitmap], a branding row is drawn centred at its
 * bottom edge, and the result is saved to a file and shared via [FileProvider].
 *
 * @param activity   The hosting [CreateNoteActivity]; provides context and activity APIs.
 * @param row        The branding [TwoTextRowBinding] drawn into the image.
 * @param detail     The [DetailScreenBinding] holding the note body.
 */
suspend fun shareNoteAsImageLayout(
    activity: CreateNoteActivity,
    row: TwoTextRowBinding,
    detail: DetailScreenBinding,
) {
    // Runs on the main thread because it changes views, and it must come before drawToBitmap so
    // the cover and backgrounds are left out of the capture.
    withContext(Dispatchers.Main) {
        ShareNoteAsImage1_1_1_1(detail, activity)()
        prepareShareLayout(detail, activity)
    }
    // Branding text with an icon whose style depends on how dark the note background is.
    val shareBrandingPlaceholder = activity.getString(R.string.share_branding)
    val texImage = SpannableString(shareBrandingPlaceholder)
    // Without a background value the text colour is taken as black, which selects the
    // dark-background icon.
    val curBg = activity.viewModel.extraLive.value
    val i = if (curBg != null) {
        curBg.getContrastTextColor()
    } else {
        Color.BLACK
    }
    // Black maps to 1.0, white or 0 to 0.0, and any other colour to one minus its weighted
    // luminance. Example: pure red gives 1 - 0.259 = 0.741.
    val brightness = when (i) {
        Color.BLACK -> 1.0
        Color.WHITE, 0 -> 0.0
        else -> {
            1 - (0.259 * Color.red(i) + 0.667 * Color.green(i) + 0.074 * Color.blue(i)) / 255
        }
    }
    // Above 0.4 uses icon type 2; otherwise icon type 9.
    val iconType = if (brightness > 0.4) 2 else 9
    val placeholderSizeInPx = row.label.textSize
    val iconBitmap = activity.getIconBitmap(iconType, placeholderSizeInPx)
    // The span covers the whole placeholder string, so the icon bitmap is drawn in place of that
    // text.
    texImage.setSpan(
        BitmapImageSpan(iconBitmap, 0, 0, 0, 0),
        0,
        shareBrandingPlaceholder.length,
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
    )
    row.label.text = texImage
    val noteBitmap = detail.noteBodyScrollChild.drawToBitmap()
    // An unspecified measure gives the row its natural size, and layout must follow before draw
    // renders anything.
    row.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    // The width follows the label and the height is a fixed dimension, so anything in the row
    // taller than that is cut off.
    val brandingBitmap =
        Bitmap.createBitmap(row.label.measuredWidth, activity.resources.getDimensionPixelSize(R.dimen.icon_size_min), Bitmap.Config.ARGB_8888)
    row.root.layout(0, 0, row.root.measuredWidth, row.root.measuredHeight)
    val canvasStampNote = Canvas(brandingBitmap)
    row.root.draw(canvasStampNote)
    // Final composite: branding centred horizontally at the bottom of the note.
    val originalW = noteBitmap.width
    val originalH = noteBitmap.height

    // Example: a 1080 px note and a 300 px branding give x = 390.
    val brandingX = (originalW - brandingBitmap.width) / 2
    // Bottom-aligned inside the note's own height, so the branding covers the last rows rather
    // than extending the image.
    val brandingY = originalH - brandingBitmap.height

    val bitmap = Bitmap.createBitmap(originalW, originalH , Bitmap.Config.ARGB_8888)
    val resultCanvas = Canvas(bitmap)
    resultCanvas.drawBitmap(noteBitmap, 0f, 0f, null)
    resultCanvas.drawBitmap(brandingBitmap, brandingX.toFloat(), brandingY.toFloat(), null)
    val n_saveFolder = activity.fileManager.tempDir
    if (!n_saveFolder.exists()) n_saveFolder.mkdirs()
    // A millisecond timestamp keeps each share in its own file.
    val n_savedImage = File(n_saveFolder, "${activity.getString(R.string.app_name)}-${System.currentTimeMillis()}.png")
    if (!n_savedImage.exists()) n_savedImage.createNewFile()
    n_savedImage.outputStream().use { outStream ->
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)
        outStream.flush()
        outStream.close()
    }
    // A failure to map the file to a URI yields null, and the block below runs only when a URI
    // exists.
    val n_fileUri = try {
        FileProvider.getUriForFile(
            activity,
            "com.minetec.unrealnotepad" + activity.getString(R.string.file_provider_auth),
            n_savedImage
        ) } catch (e: Exception) { null }
    // The view changes below must happen on the main thread.
    if (n_fileUri != null) activity.runOnMainThread {
        // Restore the cover and backgrounds hidden for the capture.
            if (detail.addCover.visibility == View.INVISIBLE) {
                detail.addCover.show()
            }
            val bg =  activity.viewModel.extraLive.value
            if (bg != null) when (bg.type) {
                // Types 1 and 2 keep a transparent body; other types put their gradient on the
                // panel with square corners.
                1, 2 -> detail.noteBodyScrollChild.setBackgroundColor(Color.TRANSPARENT)
                else -> {
                    detail.noteBodyScrollChild.background = ColorDrawable(Color.TRANSPARENT)
                    val gd = bg.gradientData

                    if (gd != null) {
                        detail.panel.background = GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(gd.fColor, gd.sColor)
                        ).also { it.cornerRadius = 0f }
                    }
                }
            }
        // The intent type is set to PNG to match the file written above.
        ShareCompat.IntentBuilder(activity).apply {
            setStream(n_fileUri)
            setType(activity.getString(R.string.mime_image_png))
        }.startChooser()
    }
}

private fun prepareShareLayout(detail: DetailScreenBinding, activity: CreateNoteActivity) {
    // Hide the cover and clear the backgrounds so they are not part of the captured image.
        detail.addCover.visibility = View.INVISIBLE
        detail.noteBodyScrollChild.background = ColorDrawable(Color.TRANSPARENT)
        detail.panel.background = ColorDrawable(Color.TRANSPARENT)
}
