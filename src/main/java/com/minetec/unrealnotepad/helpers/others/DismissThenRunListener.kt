/*
 * Dialog click handler that closes the dialog first and then runs the given action, whichever
 * button or item was clicked.
 */
package com.minetec.unrealnotepad.helpers.others

import android.content.DialogInterface

class DismissThenRunListener(private val function: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, position: Int) {
        dialogInterface.dismiss()
        function()
    }
}
