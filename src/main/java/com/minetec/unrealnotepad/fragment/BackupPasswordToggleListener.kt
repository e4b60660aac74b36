/*
 * Opens or closes the backup password field when a switch toggles. Turning it on calls H on the
 * fragment's bottom sheet behavior with the sheet height plus 60 dp, then empties, prepares and
 * focuses the input and shows the keyboard. Turning it off hides the keyboard and clears focus
 * from the backup name field.
 */
package com.minetec.unrealnotepad.fragment

import android.widget.CompoundButton
import com.minetec.unrealnotepad.helpers.others.DpUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.layout.binding.LockDialogBinding
import utils.ViewUtils

class BackupPasswordToggleListener(private val fragment: LockDialogFragment, private val binding: LockDialogBinding) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(switch: CompoundButton?, isChecked: Boolean) {
        val input = binding.backupPassword
        if (isChecked) {
            BottomSheetBehavior.from(fragment.bottomSheet)
                .H(fragment.bottomSheet.height + DpUtils.dp(60f))
            input.apply {
                // Clearing first means each time the switch is turned on, the input starts empty.
                setText("")
                ViewUtils.prepareInput(this)
                requestFocus()
                ViewUtils.showKeyboard(binding.root.context, this)
            }
        } else {
            ViewUtils.hideKeyboard(input)
            ViewUtils.clearFocus(binding.backupName)
        }
    }
}
