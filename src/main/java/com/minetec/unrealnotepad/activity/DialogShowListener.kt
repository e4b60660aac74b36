package com.minetec.unrealnotepad.activity

import android.content.DialogInterface
import utils.ViewUtils

/**
 * Dialog show listener shared across activities.
 */
class DialogShowListener(val kind: Int) : DialogInterface.OnShowListener {

    /**
     * The dialog is force-unwrapped, so a null dialog throws NullPointerException.
     */
    override fun onShow(dialog: DialogInterface?) {
        // Every kind gets the same styling.
        when (kind) {
            0 -> ViewUtils.applyDialogStyle(dialog!!)
            1 -> ViewUtils.applyDialogStyle(dialog!!)
            2 -> ViewUtils.applyDialogStyle(dialog!!)
            3 -> ViewUtils.applyDialogStyle(dialog!!)
            4 -> ViewUtils.applyDialogStyle(dialog!!)
            5 -> ViewUtils.applyDialogStyle(dialog!!)
            6 -> ViewUtils.applyDialogStyle(dialog!!)
            7 -> ViewUtils.applyDialogStyle(dialog!!)
            else -> ViewUtils.applyDialogStyle(dialog!!)
        }
    }
}
