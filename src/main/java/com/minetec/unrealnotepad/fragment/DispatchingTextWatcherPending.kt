package com.minetec.unrealnotepad.fragment

import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.enums.PasscodeState
import com.minetec.unrealnotepad.fragment.createNote.ColorPickerNoteBgFragment

// Holding file (out of the build): DispatchingTextWatcher's kind 0, for a PasscodeFragment (with its
// FragmentPasscodeBinding dots and PASS_* states) that exists nowhere, and its other kinds, for a
// ColorPickerNoteBgFragment that exists nowhere either (the note background sheet's picker page is
// AppWideColorPickerFragment, kind 3); each goes back into the when (kind) as its class comes in.
            KIND_PASSCODE -> {
                // A null Editable skips the passcode handling entirely.
                s?.length?.let { len ->
                    val fragment = target as PasscodeFragment
                    val color = fragment.viewModel.mainTextColor
                    val binding = fragment.binding
                    // Tints are cleared first so a dot that was filled before a deletion falls
                    // back to its drawable's own look.
                    binding.dot1.imageTintList = null
                    binding.dot2.imageTintList = null
                    binding.dot3.imageTintList = null
                    binding.dot4.imageTintList = null
                    // Dot n is tinted once at least n characters are entered; lengths above 4
                    // match no branch and leave all dots untinted.
                    when (len) {
                        0 -> {
                            binding.dot1.setImageResource(R.drawable.ic_dot_style)
                            binding.dot2.setImageResource(R.drawable.ic_dot_style)
                            binding.dot3.setImageResource(R.drawable.ic_dot_style)
                            binding.dot4.setImageResource(R.drawable.ic_dot_style)
                        }
                        1 -> {
                            binding.dot1.imageTintList = ColorStateList.valueOf(color)
                            binding.dot2.setImageResource(R.drawable.ic_dot_style)
                            binding.dot3.setImageResource(R.drawable.ic_dot_style)
                            binding.dot4.setImageResource(R.drawable.ic_dot_style)
                        }
                        2 -> {
                            binding.dot1.imageTintList = ColorStateList.valueOf(color)
                            binding.dot2.imageTintList = ColorStateList.valueOf(color)
                            binding.dot3.setImageResource(R.drawable.ic_dot_style)
                            binding.dot4.setImageResource(R.drawable.ic_dot_style)
                        }
                        3 -> {
                            binding.dot1.imageTintList = ColorStateList.valueOf(color)
                            binding.dot2.imageTintList = ColorStateList.valueOf(color)
                            binding.dot3.imageTintList = ColorStateList.valueOf(color)
                            binding.dot4.setImageResource(R.drawable.ic_dot_style)
                        }
                        4 -> {
                            binding.dot1.imageTintList = ColorStateList.valueOf(color)
                            binding.dot2.imageTintList = ColorStateList.valueOf(color)
                            binding.dot3.imageTintList = ColorStateList.valueOf(color)
                            binding.dot4.imageTintList = ColorStateList.valueOf(color)
                            val viewModel = fragment.viewModel
                            // Only a complete four-character entry is checked; any state not
                            // listed here returns without acting on it.
                            when (fragment.state) {
                                PasscodeState.PASS_ALREADY_CREATED -> {
                                    val password = binding.passcodeInput.text.toString()
                                    if (password == fragment.viewModel.securityAnswer) {
                                        fragment.listener?.onPasscodeConfirmed()
                                        fragment.finishPasscodeEntry()
                                    } else {
                                        fragment.showIncorrectPasscode()
                                        binding.statusText.text = fragment.getString(R.string.sorry_incorrect_passcode_entered)
                                        // Clearing the input triggers this watcher again with
                                        // length 0, which resets all four dots to the empty style.
                                        binding.passcodeInput.setText("")
                                    }
                                }
                                PasscodeState.PASS_NOT_CREATED -> {
                                    if (!viewModel.isPasscodeEnabled) {
                                        viewModel.passcode = binding.passcodeInput.text.toString()
                                        // Defers the reset by 350 ms so the fourth filled dot
                                        // stays visible before the entry is cleared for the
                                        // confirmation pass.
                                        Handler(Looper.getMainLooper()).postDelayed(
                                            ResetStatusRunnable(binding, fragment, viewModel),
                                            350L
                                        )
                                    } else {
                                        // Second pass of creation: the first entry was stored in
                                        // passcode, so this entry only succeeds when it matches it
                                        // exactly.
                                        val answer = binding.passcodeInput.text.toString()
                                        viewModel.securityQuestion = answer
                                        if (viewModel.passcode == answer) {
                                            fragment.listener?.onPasscodeCreated(viewModel.securityQuestion)
                                            fragment.finishPasscodeEntry()
                                        } else {
                                            fragment.showIncorrectPasscode()
                                            binding.statusText.text = fragment.getString(R.string.mismatched_passes_try_again)
                                            binding.passcodeInput.setText("")
                                            // On a mismatch, passcode, securityQuestion and
                                            // isPasscodeEnabled are all cleared so the next four
                                            // digits start a fresh first entry instead of a
                                            // confirmation.
                                            viewModel.passcode = ""
                                            viewModel.securityQuestion = ""
                                            viewModel.isPasscodeEnabled = false
                                        }
                                    }
                                }
                                PasscodeState.PASS_CHANGED -> {
                                    val password = binding.passcodeInput.text.toString()
                                    if (password == fragment.viewModel.securityAnswer) {
                                        fragment.listener?.onPasscodeChanged()
                                        fragment.finishPasscodeEntry()
                                    } else {
                                        fragment.showIncorrectPasscode()
                                        binding.statusText.text = fragment.getString(R.string.incorrect_question_answer)
                                        binding.passcodeInput.setText("")
                                    }
                                }
                                PasscodeState.PASS_CONFIRMED -> {
                                    val password = binding.passcodeInput.text.toString()
                                    if (password == fragment.viewModel.securityAnswer) {
                                        fragment.listener?.onSecurityAnswerConfirmed()
                                        fragment.finishPasscodeEntry()
                                    } else {
                                        fragment.showIncorrectPasscode()
                                        binding.statusText.text = fragment.getString(R.string.incorrect_question_answer)
                                        binding.passcodeInput.setText("")
                                    }
                                }
                                else -> return
                            }
                        }
                    }
                }
            }
            else -> {
                // Same flow as the app-wide picker, gated by cursorVisible and applied to the
                // three note background pickers.
                if (s.isNullOrBlank()) return
                val fragment = target as ColorPickerNoteBgFragment
                if (!fragment.cursorVisible) return
                val hex = s.toString()
                val binding = fragment.binding
                // Any exception from normalizing or parsing is swallowed, so incomplete hex leaves
                // the pickers unchanged.
                try {
                    val cleaned = if (hex.isNotBlank()) {
                        ViewUtils.normalizeHex(hex)
                    } else {
                        return
                    }
                    // The "#" is prepended here, so the normalized value must carry no leading
                    // "#".
                    val newColor = Color.parseColor("#$cleaned")
                    (binding.primaryPicker as ENColorPicker).setColor(newColor)
                    (binding.secondaryPicker as ENColorPicker).setColor(newColor)
                    (binding.tertiaryPicker as ENColorPicker).setColor(newColor)
                } catch (e: Exception) {
                    // Ignore invalid hex
                }
            }
