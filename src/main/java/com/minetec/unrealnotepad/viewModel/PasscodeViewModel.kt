package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.graphics.Color
import androidx.lifecycle.AndroidViewModel
import com.minetec.unrealnotepad.enums.PasscodeState

class PasscodeViewModel(application: Application) : AndroidViewModel(application) {

    var passcodeEnabled = false
    var textColor = Color.BLACK
    var passcode = ""
    var securityQuestion = ""
    var securityAnswer = ""
    /**
     * This statement only evaluates the enum constant; no state is stored.
     */
    init {
        PasscodeState.ENTER_YOUR_PASSCODE
    }
}
