package com.minetec.unrealnotepad.activity

import adapter.BlockViewHolder
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.r1_2
import androidx.constraintlayout.widget.ConstraintLayout
import com.minetec.unrealnotepad.R
import com.google.android.gms.measurement.internal.h_2
import app.layout.binding.BlockSelectionBinding
import utils.ViewUtils

// The kinds of ActionClickListener whose screens are not in the build yet; each goes back into
// ActionClickListener.onClick's when (kind) as its screen comes in.
            0 -> {
                val activity = owner as GoogleDriveActivity
                val bottomSheet = extra as BottomSheetDialog
                // The sheet is passed to the sign-out callback and is not dismissed here.
                activity.viewModel.driveService.signOut(SignOutCallback(bottomSheet, activity))
            }
            // Here owner is the link and extra is the activity, the reverse of most other kinds.
            5 -> {
                val userLink = owner as String
                val activity = extra as CreateNoteActivity
                // A blank link does nothing, so no empty link is opened.
                if (userLink.isNotBlank()) {
                    ViewUtils.openUserLink(activity, userLink)
                }
            }
            // Unlike the other toggle branches, this one does not check selection mode.
            6 -> {
                val activity = owner as CreateNoteActivity
                val binding = extra as r1_2
                val parent = binding.f as ConstraintLayout
                val selected = binding.d_2 as ImageView
                activity.toggleSelection(parent, selected)
            }
            10 -> {
                val activity = extra as OpenImageFullScreenActivity
                // owner may be null here; a null URI shows a toast instead of sharing.
                val uri = owner as Uri?
                if (uri != null) {
                    val builder = h_2(activity)
                    builder.t(uri)
                    (builder.c as Intent).setType(activity.getString(R.string.image_mime_type))
                    // The MIME type is set on the builder's intent before v(), so the share goes
                    // out with that type.
                    builder.v()
                } else {
                    ViewUtils.showToast(activity, activity.getString(R.string.could_not_share))
                }
            }
            else -> {
                // Every kind above 10 lands here, and extra must be a non-null Uri or the cast
                // throws.
                val activity = owner as OpenVideoFullScreenActivity
                val uri = extra as Uri
                val builder = h_2(activity)
                builder.t(uri)
                (builder.c as Intent).setType(activity.getString(R.string.video_mime_type))
                builder.v()
            }
