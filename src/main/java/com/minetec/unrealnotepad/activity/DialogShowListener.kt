/*
 * Sets up a dialog through ViewUtils.setupBottomSheetDialog as soon as it is shown. Every kind,
 * including ones not listed, makes that same call, so kind does not change the result.
 */
package com.minetec.unrealnotepad.activity

import android.content.DialogInterface
import app.notes.ui.ViewUtils

/**
 * Dialog show listener shared across activities.
 */
class DialogShowListener(val kind: Int) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        when (kind) {
            // The dialog is force-unwrapped, so a null argument throws a NullPointerException
            // before setup runs.
            0 -> ViewUtils.setupBottomSheetDialog(dialog!!)
            1 -> ViewUtils.setupBottomSheetDialog(dialog!!)
            2 -> ViewUtils.setupBottomSheetDialog(dialog!!)
            3 -> ViewUtils.setupBottomSheetDialog(dialog!!)
            4 -> ViewUtils.setupBottomSheetDialog(dialog!!)
            5 -> ViewUtils.setupBottomSheetDialog(dialog!!)
            6 -> ViewUtils.setupBottomSheetDialog(dialog!!)
            7 -> ViewUtils.setupBottomSheetDialog(dialog!!)
            else -> ViewUtils.setupBottomSheetDialog(dialog!!)
        }
    }
}
