/*
 * Kind 0 signs the user out of the drive service from its bottom sheet. owner and extra are
 * untyped and cast here, so passing any other pair throws ClassCastException. The drive service
 * belongs to the activity's view model, and the outcome arrives through SignOutCallback.
 */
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
