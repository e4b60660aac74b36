/*
 * Dispatches clicks for several screens by the integer kind; each branch casts owner and extra to
 * the types it expects, so a listener built with the wrong pair for its kind fails with a
 * ClassCastException on the first click. Kinds 1 and 2 close a bottom sheet and open a feedback
 * email. Kinds 3, 4, 6, 7 and 8 toggle a block's selection in CreateNoteActivity, kind 9 closes
 * MainActivity, kind 5 opens a link, and kinds 10 and up share an image or a video. Kinds below 1
 * match no branch and do nothing.
 */
package com.minetec.unrealnotepad.activity

import app.layout.binding.BlockSelectionBinding
import app.binding.BlockViewHolder
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.LinearLayout
import android.widget.ImageView
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.minetec.unrealnotepad.R
import androidx.core.app.ShareCompat
import app.layout.binding.VoiceNoteBinding
import app.notes.ui.ViewUtils

/**
 * Click listener shared by several activities; [kind] selects the action.
 */
class ActionClickListener(
    val kind: Int,
    val owner: Any?,
    val extra: Any?
) : View.OnClickListener {

    /**
     * Puts the activity in owner and the sheet in extra, the layout that kinds 1, 2 and 9 read;
     * kinds that expect other types must use the primary constructor.
     */
    constructor(bottomSheet: BottomSheetDialog, activity: BaseActivity, kind: Int) : this(kind, activity, bottomSheet)

    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val context = owner as AppLanguageActivity
                val dialog = extra as BottomSheetDialog
                dialog.dismiss()
                // The subject comes from a string resource, and the recipient goes in a to query
                // parameter while the address part after mailto: stays empty.
                val url = "mailto:?subject=${context.getString(R.string.google_play_translation)}&to=feedback@mailhost.example"
                // ACTION_SENDTO with a mailto URI lets only apps that handle that scheme answer,
                // and createChooser makes the user pick one each time.
                context.startActivity(
                    Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.parse(url)), context.getString(R.string.send_feedback))
                )
            }
            2 -> {
                val context = owner as ChooseFontActivity
                val dialog = extra as BottomSheetDialog
                dialog.dismiss()
                val url = "mailto:?subject=${context.getString(R.string.request_new_font)}&to=feedback@mailhost.example"
                context.startActivity(
                    Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.parse(url)), context.getString(R.string.send_feedback))
                )
            }
            3 -> {
                val activity = owner as CreateNoteActivity
                val holder = extra as BlockViewHolder
                // A click only toggles while selectionMode holds true; a false or null value makes
                // the click do nothing here.
                if (activity.viewModel.selectionMode.value == true) {
                    // The holder's fields are cast to concrete view types before toggleSelection:
                    // kind 3 uses the numbered-item row, kind 7 the bullet row and kind 8 the
                    // checkbox row.
                    val parent = holder.numberedItemParent as LinearLayout
                    val selected = holder.viewSelected as ImageView
                    activity.toggleSelection(parent, selected)
                }
            }
            4 -> {
                val activity = owner as CreateNoteActivity
                val binding = extra as BlockSelectionBinding
                if (activity.viewModel.selectionMode.value == true) {
                    val parent = binding.editorParent
                    val selected = binding.viewSelected
                    activity.toggleSelection(parent, selected)
                }
            }
            7 -> {
                val activity = owner as CreateNoteActivity
                val holder = extra as BlockViewHolder
                if (activity.viewModel.selectionMode.value == true) {
                    val parent = holder.bulletParent as LinearLayout
                    val selected = holder.viewSelected as ImageView
                    activity.toggleSelection(parent, selected)
                }
            }
            8 -> {
                val activity = owner as CreateNoteActivity
                val holder = extra as BlockViewHolder
                if (activity.viewModel.selectionMode.value == true) {
                    val parent = holder.checkboxParent as ConstraintLayout
                    val selected = holder.viewSelected as ImageView
                    activity.toggleSelection(parent, selected)
                }
            }
            9 -> {
                val activity = owner as MainActivity
                val dialog = extra as BottomSheetDialog
                dialog.dismiss()
                // On API level 29 the activity ends through finishAfterTransition, which runs the
                // exit transition first; every other level calls finish directly.
                if (Build.VERSION.SDK_INT == 29) {
                    activity.finishAfterTransition()
                } else {
                    activity.finish()
                }
            }
            5 -> {
                // Here owner holds the link string and extra the activity, the reverse of the
                // other branches; a blank or empty link opens nothing.
                val userLink = owner as String
                val activity = extra as CreateNoteActivity
                if (userLink.isNotBlank()) {
                    ViewUtils.openUrl(activity, userLink)
                }
            }
            6 -> {
                val activity = owner as CreateNoteActivity
                val binding = extra as VoiceNoteBinding
                // Unlike kinds 3, 4, 7 and 8, this branch toggles without checking selectionMode.
                val parent = binding.parent
                val selected = binding.selected
                activity.toggleSelection(parent, selected)
            }
            10 -> {
                // owner carries a nullable Uri, so a missing image ends in a short toast instead
                // of a share.
                val activity = extra as OpenImageFullScreenActivity
                val uri = owner as Uri?
                if (uri != null) {
                    val builder = ShareCompat.IntentBuilder(activity)
                    builder.setStream(uri)
                    builder.setType(activity.getString(R.string.image_mime_type))
                    // The MIME type is set on the builder's intent before startChooser, so the
                    // share goes out with that type.
                    builder.startChooser()
                } else {
                    ViewUtils.showShortToast(activity, activity.getString(R.string.could_not_share))
                }
            }
            in 11..Int.MAX_VALUE -> {
                // Every kind from 11 up lands here; extra must be a non-null Uri, since the cast
                // throws on null.
                val activity = owner as OpenVideoFullScreenActivity
                val uri = extra as Uri
                val builder = ShareCompat.IntentBuilder(activity)
                builder.setStream(uri)
                builder.setType(activity.getString(R.string.video_mime_type))
                builder.startChooser()
            }
        }
    }
}
