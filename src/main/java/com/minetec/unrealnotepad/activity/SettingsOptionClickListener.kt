package com.minetec.unrealnotepad.activity

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * The kind fixes the target type. A mismatched pair throws ClassCastException.
 */
class SettingsOptionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind) {
            1 -> {
                (target as AlertDialog).also {
                    d ->
                    d.dismiss()
                }
            }
            2 -> {
                (target as MainActivity).appUpdateManager.completeUpdate()
            }
            3 -> (target as NotesSettingsActivity).onBackPressedDispatcher.onBackPressed()
            else -> (target as OtherSettingsActivity).onBackPressedDispatcher.onBackPressed()
        }
    }
}
