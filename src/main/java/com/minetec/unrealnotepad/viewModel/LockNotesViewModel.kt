/*
 * Stores the lock settings (fingerprint use, passcode, and security question and answer) through
 * PrefManager, and turns a biometric availability code into a yes or no. Known failure codes also
 * show a toast. Writes run in viewModelScope. saveQA and turnOffPassCode call finishActivity on
 * the main dispatcher only after their writes have returned.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.PrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class LockNotesViewModel(application: Application) : AndroidViewModel(application) {

    private var context: Context? = getApplication<Application>().applicationContext
    var fingerprintEnabled = false

    override fun onCleared() {
        context = null
    }

    fun getUserFingerPrintBoolean(b: (Boolean) -> Unit) {
        viewModelScope.launch {
            // Reads the stored value once, so later changes do not call b again.
            b.invoke(PrefManager.getUserFingerPrint(getApplication()).first())
        }
    }
    fun setUserFingerPrint(enabled: Boolean) {
        viewModelScope.launch {
                PrefManager.setUserFingerPrint(
                    getApplication(), enabled
                )
        }
    }

    // Maps a biometric availability code to whether fingerprint unlock can be used
    fun handleResultCode(errorCode: Int): Boolean = when (errorCode) {
        1 -> {
            // The toast is posted in a coroutine, so false is returned before it appears; this
            // branch uses a fixed English text rather than a string resource.
            viewModelScope.launch(Dispatchers.Main) {
                Toast.makeText(context, "Biometric features are currently unavailable.", Toast.LENGTH_SHORT).show()
            }
            false
        }

        11 -> {
            // context!! requires that the model has not been cleared yet; the message is resolved
            // here, before the coroutine starts.
            val message = context!!.getString(R.string.fingerprint_no_enrolled_error)
            viewModelScope.launch(Dispatchers.Main) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
            false
        }

        0 -> {
            // 0 is the only code that gives true.
            true
        }

        12 -> {
            val message = context!!.getString(
                R.string.finger_no_hardware_error
            )
            viewModelScope.launch(Dispatchers.Main) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
            false
        }

        else -> {
            // Codes not listed also give false, but show no toast.
            false
        }
    }

    fun saveQA(question: String, answer: String, finishActivity: () -> Unit) {
        viewModelScope.launch {
            PrefManager.setSecurityQuestion(getApplication(), question)
            PrefManager.setSecurityAnswer(getApplication(), answer)
            // Runs only after the question and then the answer have both been written.
            launch(Dispatchers.Main) {
                finishActivity()
            }
        }
    }

    fun setPassCode(passcode: String) {
        viewModelScope.launch {
            PrefManager.setNotesPasscode(getApplication(), passcode)
        }
    }

    fun turnOffPassCode(finishActivity: () -> Unit) {
        viewModelScope.launch {
            // Turning the passcode off stores an empty passcode; no separate flag is written.
            PrefManager.setNotesPasscode(getApplication(), "")
            launch(Dispatchers.Main) {
                finishActivity()
            }
        }
    }
}
