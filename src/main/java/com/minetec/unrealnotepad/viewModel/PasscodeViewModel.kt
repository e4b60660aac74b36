/*
 * Keeps the passcode screen's state across configuration changes as plain mutable fields with no
 * logic; the screen reads and writes them directly.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.graphics.Color
import androidx.lifecycle.AndroidViewModel
import com.minetec.unrealnotepad.entity.PasscodeState

class PasscodeViewModel(application: Application) : AndroidViewModel(application) {

    var passcodeEnabled = false
    var textColor = Color.BLACK
    var passcode = ""
    var securityQuestion = ""
    var securityAnswer = ""
    var passcodeState = PasscodeState.ENTER_YOUR_PASSCODE
    var savedPasscode = ""
    init {
        PasscodeState.ENTER_YOUR_PASSCODE
    }
}
