/*
 * Shows a four-digit passcode keypad in a bottom sheet and reports the result through a
 * PasscodeListener. A caller builds it with newInstance, which sets the mode and the listener
 * before the view exists. onCreateView copies that mode into the PasscodeViewModel, keeps the
 * stored passcode there as it arrives from PrefManager, and routes every key to onClick. Keys
 * append digits to a hidden edit text or trim it, and its TextWatcher tints the dots. At the
 * fourth digit the watcher hands the code to onPasscodeTyped, which clears the field and then asks
 * again, refuses with a shake, or dismisses and calls the listener method for the mode.
 */
package com.minetec.unrealnotepad.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.entity.PasscodeState
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.viewModel.PasscodeViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.layout.binding.AskPasscodeBinding
import app.notes.ui.hide
import listeners.PasscodeListener
import org.json.JSONException

class PassCodeFragment : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Mode chosen by the caller; it is read only in onCreateView, so changing it after the view is
     * built does not reach the view model.
     */
    var passcodeState = PasscodeState.ENTER_YOUR_PASSCODE
    lateinit var viewModel: PasscodeViewModel
    lateinit var binding: AskPasscodeBinding
    /**
     * Every call goes through ?., so with no listener the sheet still dismisses but nobody is
     * told.
     */
    var callback: PasscodeListener? = null
    var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the dialog shows, the sheet is forced fully expanded so the whole keypad is visible
        // without dragging.
        dialog?.setOnShowListener {
            val behavior:BottomSheetBehavior<FrameLayout> = (it as BottomSheetDialog).behavior
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Back presses and outside taps cannot close the sheet; only cancel, forgot or an accepted
        // code dismiss it.
        isCancelable = false
        val layout = inflater.inflate(R.layout.ask_passcode, container, false)
        binding = AskPasscodeBinding.bind(layout)
        viewModel = ViewModelProvider(this)[PasscodeViewModel::class.java]

        val context = binding.root.context
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
        // resolveAttribute with resolveRefs true follows references, so resourceId is non-zero
        // when the accent attribute points at a color resource; otherwise data is the color itself.
        viewModel.textColor =
            typedValue.resourceId.takeIf { it != 0 }?.let { ContextCompat.getColor(context, it) } ?: typedValue.data

        // The stored passcode comes from a Flow turned into LiveData tied to the view lifecycle,
        // so it arrives asynchronously; until the first value, savedPasscode keeps whatever the
        // view model starts with.
        PrefManager.getNotesPasscode(context.applicationContext).asLiveData().observe(viewLifecycleOwner) { savedPasscode ->
            viewModel.savedPasscode = savedPasscode
        }

        // The fragment field decides the view model's state and heading; only setup mode hides the
        // forgot link, and any other state leaves the defaults.
        when(passcodeState){
            PasscodeState.ENTER_YOUR_PASSCODE -> {
                viewModel.passcodeState = PasscodeState.ENTER_YOUR_PASSCODE
                binding.enterPasscode.text = getString(R.string.enter_your_passcode)
            }
            PasscodeState.SETUP_NEW_PASSCODE -> {
                viewModel.passcodeState = PasscodeState.SETUP_NEW_PASSCODE
                binding.enterPasscode.text = getString(R.string.setup_your_passcode)
                binding.forgotPasscode.hide()
            }
            PasscodeState.TURN_OFF_PASSCODE -> {
                viewModel.passcodeState = PasscodeState.TURN_OFF_PASSCODE
                binding.enterPasscode.text = getString(R.string.turn_off_passcode)
            }
            PasscodeState.CHANGE_PASSCODE -> {
                viewModel.passcodeState = PasscodeState.CHANGE_PASSCODE
                binding.enterPasscode.text = getString(R.string.change_passcode)
            }
            else -> {}
        }

        binding.cancel.setOnClickListener(this)
        binding.one.setOnClickListener(this)
        binding.two.setOnClickListener(this)
        binding.three.setOnClickListener(this)
        binding.four.setOnClickListener(this)
        binding.five.setOnClickListener(this)
        binding.six.setOnClickListener(this)
        binding.seven.setOnClickListener(this)
        binding.eight.setOnClickListener(this)
        binding.nine.setOnClickListener(this)
        binding.zero.setOnClickListener(this)
        binding.backspace.setOnClickListener(this)

        binding.forgotPasscode.setOnClickListener(this)

        binding.passcodeEditText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // One dot is tinted per entered digit
                val length = s?.length ?: 0
                listOf(binding.passcodeDot1, binding.passcodeDot2, binding.passcodeDot3, binding.passcodeDot4)
                    .forEachIndexed { index, dot ->
                        if (index < length) dot.setColorFilter(viewModel.textColor) else dot.clearColorFilter()
                    }
                // Exactly four characters submits the code. onPasscodeTyped clears the field,
                // which fires this watcher again with length zero and untints all four dots.
                if (length == 4) onPasscodeTyped(s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // A JSONException from the tracking call is printed and ignored so the sheet still opens.
        try {
            MixpanelHelper.trackEvent("Ask Passcode Fragment")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return binding.root
    }

    fun appendDigit(digit: Int) {
        // Builds the new text from the current text plus the digit, e.g. "12" and 3 gives "123";
        // each setText runs the watcher above.
        binding.passcodeEditText.setText("${binding.passcodeEditText.text}$digit")
    }

    fun shakeError() {
        val shakeAnimation: Animation =
            AnimationUtils.loadAnimation(binding.root.context, R.anim.shakee)
        // Shakes the dot row with the shakee animation resource.
        binding.passcodeDots.startAnimation(shakeAnimation)
    }

    override fun onClick(v: View?) {
        // A null view returns early; an id matching no key is ignored.
        when (v?.id ?: return) {
            binding.cancel.id -> dismiss()
            binding.one.id -> appendDigit(1)
            binding.two.id -> appendDigit(2)
            binding.three.id -> appendDigit(3)
            binding.four.id -> appendDigit(4)
            binding.five.id -> appendDigit(5)
            binding.six.id -> appendDigit(6)
            binding.seven.id -> appendDigit(7)
            binding.eight.id -> appendDigit(8)
            binding.nine.id -> appendDigit(9)
            binding.zero.id -> appendDigit(0)
            binding.forgotPasscode.id -> {
                // The listener is told before the sheet is dismissed.
                callback?.onForgotPasscode()
                dismiss()
            }
            binding.backspace.id -> {
                // Blank text is left alone; otherwise the last digit goes.
                if (binding.passcodeEditText.text.isNotBlank()) {
                    binding.passcodeEditText.setText(binding.passcodeEditText.text.dropLast(1))
                }
            }
        }
    }

    /**
     * Four digits were typed. A new passcode is asked for twice and kept only when both match; the other states
     * compare it with the stored one. A refusal clears the entry and shows why.
     */
    fun onPasscodeTyped(code: String) {
        binding.passcodeEditText.setText("")
        // Setup trace: a first entry "1234" finds passcodeEnabled false, keeps "1234" as the
        // candidate and asks for confirmation. A second "1234" matches, so the sheet dismisses and
        // onPasscodeEntered("1234") runs. A second "1243" instead clears the candidate and resets
        // the flag, so the next entry counts as a first entry again.
        if (viewModel.passcodeState == PasscodeState.SETUP_NEW_PASSCODE) when {
            !viewModel.passcodeEnabled -> {
                viewModel.passcode = code
                viewModel.passcodeEnabled = true
                binding.messageText.text = getString(R.string.confirm_your_passcode)
            }
            code == viewModel.passcode -> { dismiss(); callback?.onPasscodeEntered(code) }
            else -> {
                viewModel.passcode = ""
                viewModel.passcodeEnabled = false
                refuse(R.string.mismatched_passes_try_again)
            }
        } else if (code != viewModel.savedPasscode) refuse(R.string.sorry_incorrect_passcode_entered)
        else {
            // In the other modes a match dismisses first, then dispatches: TURN_OFF_PASSCODE calls
            // onTurnOffPasscode, CHANGE_PASSCODE calls onSetupPasscode, and ENTER_YOUR_PASSCODE or
            // any other state calls onPassCodeVerified.
            dismiss()
            when (viewModel.passcodeState) {
                PasscodeState.TURN_OFF_PASSCODE -> callback?.onTurnOffPasscode()
                PasscodeState.CHANGE_PASSCODE -> callback?.onSetupPasscode()
                else -> callback?.onPassCodeVerified()
            }
        }
    }

    /**
     * Takes a string resource id for messageText, then shakes the dots; the entry was already
     * cleared by onPasscodeTyped.
     */
    private fun refuse(message: Int) {
        binding.messageText.text = getString(message)
        shakeError()
    }

    companion object {
        /**
         * Mode and listener are set as plain properties on the new instance rather than passed as
         * fragment arguments.
         */
        fun newInstance(state: PasscodeState, listener: PasscodeListener) =
            PassCodeFragment().apply { passcodeState = state; callback = listener }
    }
}
