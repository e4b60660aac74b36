/*
 * Three click and run handlers each switch on a kind number given at construction, then cast their
 * untyped fields to the bindings and fragments that kind expects. The password listener either
 * shows a toast or swaps the prompt for progress and starts zip extraction. The multi-view
 * listener checks the dialog's name and password before confirming, toggles the password switch,
 * or runs emoji extraction and sends failures to analytics. The runnable sets up the doodle canvas
 * and brush controls, then plays their entry animations. A field of the wrong type throws
 * ClassCastException as soon as its branch casts it.
 */
package com.minetec.unrealnotepad.fragment

// Out of the build (build-excluded.txt). Branches of the Folders tab's multi-kind listeners that
// belong to screens not in the build yet, kept as they were; each goes back into the `when` of the
// class named above it once that screen comes in.
// - PasswordClickListener's other kind: EmojiDownloadFragment, databinding.EmojiDownloadBinding,
//   zip.ZipArchive.
// - MultiViewClickListener kinds 1 to 3: PasswordDialogFragment, EmojiDownloadFragment and their bindings.
// - MultiTaskRunnable kind 0: DoodleFragment.

import android.view.View
import android.widget.PopupWindow

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.helpers.others.AnalyticsHelper
import com.minetec.unrealnotepad.helpers.others.rebound.SpringAnimationTypeNormal

import animation.SpringAnimator
import app.layout.binding.DoodleBinding
import databinding.EmojiDownloadBinding
import databinding.PasswordDialogBinding
import utils.ViewUtils
import zip.ZipArchive

import java.io.File

import org.json.JSONException
import org.json.JSONObject

/**
 * The four untyped slots hold the binding, the fragment, the zip archive and the download file, in
 * that order. onClick casts them back, so whoever creates the listener must pass exactly those
 * types.
 */
class PasswordClickListenerPending(
    val target: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The when has only an else branch, so every kind value, 0 included, runs the extraction
        // path.
        when (kind) {
            else -> {
                val binding = target as EmojiDownloadBinding
                val fragment = second as EmojiDownloadFragment
                val zipFile = third as ZipArchive
                val downloadFile = fourth as File
                // The text is read at click time, so it reflects whatever is typed when the button
                // is pressed; a null text counts as blank below.
                val password = binding.passwordInput.text
                // Fixed at true, so this path always asks extractZip to filter.
                val needFilter = true
                // A blank password only shows a toast and leaves the prompt visible so the user
                // can try again.
                if (password.isNullOrBlank()) {
                    ViewUtils.showToast(
                        binding.root.context, fragment
                            .getString(R.string.enter_password)
                    )
                } else {
                    // The password prompt is swapped for the progress view before extraction
                    // starts.
                    binding.askPasswordParent.apply {
                        ViewUtils.hide(this)
                    }
                    binding.progressParent.apply {
                        ViewUtils.show(this)
                    }
                    // Only this call trims the password. For example, "  abc " passes the blank
                    // check and reaches extractZip as "abc".
                    EmojiDownloadFragment.extractZip(
                        fragment,
                        zipFile,
                        downloadFile,
                        needFilter,
                        password.toString().trim()
                    )
                }
            }
        }
    }
}

/**
 * One listener type serves three buttons: kind 1 is the dialog's confirm, kind 2 toggles the
 * password switch and kind 3 extracts emojis. Any other kind does nothing.
 */
class MultiViewClickListenerPending(
    val target: Any?,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val fragment = target as PasswordDialogFragment
                // apply returns the fragment's binding itself, so binding is only assigned once
                // the name check passes; the return inside it leaves onClick entirely.
                val binding = fragment.binding.apply {
                    // A blank name stops the confirm step and shows a toast.
                    if (nameInput.text.isNullOrBlank()) {
                        ViewUtils.showToast(
                            root.context,
                            fragment.getString(R.string.select_image_to_upload)
                        )
                        return
                    }
                }
                // With the switch off this is false whatever was typed. With the switch on and
                // "abcde" typed it is true, because length 5 passes the check.
                val includePassword =
                    if (binding.passwordSwitch.isChecked) {
                        // When the password switch is on, the password needs at least 5
                        // characters; a 4-character one stops here with an error toast.
                        if (binding.passwordInput.length() < 5) {
                            ViewUtils.showErrorToast(
                                binding.passwordInput.context, fragment.getString(R.string.password_needs)
                            )
                            return
                        }
                        true
                    } else false

                fragment.confirm(includePassword)
            }
            2 -> {
                (target as PasswordDialogBinding).apply {
                    // Each click flips the switch, so two clicks put it back where it was.
                    passwordSwitch.isChecked = !passwordSwitch.isChecked
                }
            }
            3 -> {
                (target as EmojiDownloadFragment).apply {
                    try {
                        extractEmojis()
                    } catch (e: Exception) {
                        // Extraction errors are caught and reported to analytics instead of
                        // crashing; a null message is sent as an empty string.
                        val properties = JSONObject()
                            .put("Emoji Extraction Error", e.message ?: "")
                        // Only the track call sits inside this try; the properties object is built
                        // before it.
                        try {
                            // Tracking is skipped when there is no analytics client.
                            AnalyticsHelper.client?.track(
                                "Try Catch Crashed",
                                properties
                            )
                        } catch (jsonException: JSONException) {
                            jsonException.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Kind 0 expects the doodle screen's binding as target and its fragment as extra; any other kind
 * does nothing.
 */
class MultiTaskRunnablePending(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val binding = target as DoodleBinding
                val fragment = extra as DoodleFragment
                val width = binding.drawingView.width
                val height = binding.drawingView.height
                // The canvas is created only once, sized to the view minus its padding, so running
                // this again keeps the existing bitmap instead of clearing the drawing.
                if (binding.drawingView.bitmap == null) {
                    // Width and height are read when this runs, so it must run after layout;
                    // before layout they are zero and the canvas size would go negative.
                    binding.drawingView.setupCanvas(
                        width - binding.drawingView.paddingStart - binding.drawingView.paddingEnd,
                        height - binding.drawingView.paddingTop - binding.drawingView.paddingBottom
                    )
                }
                // The progress bar is hidden once the canvas exists, whether it was just created
                // or already there.
                ViewUtils.hide(binding.drawingViewProgressBar)
                // Brush settings, undo/redo and the draw listener go through fragment.binding,
                // while the canvas, progress bar and visibility changes use the binding passed in
                // as target.
                val fragmentDrawingView = fragment.binding.drawingView
                fragment.brushSettings = fragmentDrawingView.brushSettings
                fragmentDrawingView.setUndoAndRedoEnable(true)
                // Draw events go to a DrawListener of kind 2 bound to the fragment.
                fragmentDrawingView.setOnDrawListener(DrawListener(2, fragment))

                val fragmentBinding = fragment.binding
                // The default value 0.05 lies below the minimum 0.1, so any clamping or mapping
                // done by the seek bar decides what the user first sees.
                fragmentBinding.brushSize.setDefaultValue(0.05f)
                fragmentBinding.brushSize.setMinValue(0.1f)
                fragmentBinding.brushSize.setMaxValue(1f)
                fragmentBinding.brushSize.setOnSeekBarChangeListener(DoodleSeekBarListener(fragment, fragmentBinding))

                // The brush size control is made visible before its slide starts. The drawing view
                // and the brushes row are shown only after that slide has been started.
                ViewUtils.show(binding.brushSize)
                // Slides the brush size control in from a 110 offset to its resting position over
                // 700 ms.
                SpringAnimator(
                    SpringAnimationTypeNormal.TRANSLATEX,
                    175.0,
                    20.0,
                    110f,
                    0f
                ).apply { springAnimationDuration = 700 }.start(fragment.binding.brushSize)
                ViewUtils.show(binding.drawingView)
                ViewUtils.show(binding.brushes)
                // The brushes row springs up from 300 below its resting place, with a softer
                // spring than the brush size control.
                SpringAnimator(
                    SpringAnimationTypeNormal.TRANSLATEY,
                    75.0,
                    10.0,
                    300f,
                    0f
                ).start(binding.brushes)
            }
        }
    }
}
