package com.minetec.unrealnotepad.helpers.others

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows the soft keyboard for a view.
 */
class ShowKeyboardRunnable(
    val context: Context, val view: View
) : Runnable {

    /**
     * SHOW_FORCED keeps the keyboard open until it is hidden explicitly. showSoftInput returns
     * false when the request is not accepted, for example when the view is not focused.
     */
    override fun run() {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val willBeShown = inputMethodManager.showSoftInput(
            view, InputMethodManager.SHOW_FORCED
        )

        if (!willBeShown) {
            // Fall back to toggling when showSoftInput did not show the keyboard.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }
}
