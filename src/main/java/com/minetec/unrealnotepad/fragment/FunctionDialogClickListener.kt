/*
 * A dialog button listener that dismisses the dialog and then runs the wrapped Action, whichever
 * button was pressed.
 */
package com.minetec.unrealnotepad.fragment

import android.content.DialogInterface

import functions.Action

class FunctionDialogClickListener(
    val function: Action
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        function.invoke()
    }
}
