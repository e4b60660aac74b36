/*
 * Handles a back press on the note screen. In focus mode, a press first switches off an active
 * focus state, and a press with it already off closes the activity. Outside focus mode, the press
 * removes with a fade the fragment whose tag the view model holds as current, and does nothing if
 * that tag is blank or no fragment has it.
 */
package com.minetec.unrealnotepad.activity

import android.os.Build
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit

internal class RegisterBackAction(
    private val noteActivity: CreateNoteActivity
) : () -> Unit {
    override fun invoke() {
        with(noteActivity) {
            if (viewModel.isFocusMode) {
                if (viewModel.focusModeState.value == true) {
                    viewModel.setFocusMode(false)
                } else {
                    // Only on Android 10 (API 29) does the activity close through
                    // finishAfterTransition, so that its exit transition runs.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        finishAfterTransition()
                    } else {
                        finish()
                    }
                }
            } else {
                if (viewModel.currentFragmentTag.isNotBlank()) {
                    supportFragmentManager.findFragmentByTag(viewModel.currentFragmentTag)?.let {
                        supportFragmentManager.commit {
                            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            remove(it)
                        }
                    }
                }
            }
        }
    }
}
