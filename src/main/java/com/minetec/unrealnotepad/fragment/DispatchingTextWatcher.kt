package com.minetec.unrealnotepad.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.enums.PasscodeState
import com.minetec.unrealnotepad.fragment.chooseColor.AppWideColorPickerFragment
import com.minetec.unrealnotepad.fragment.createNote.ColorPickerNoteBgFragment
import com.minetec.unrealnotepad.helpers.views.colorPicker.ENColorPicker
import app.layout.binding.SearchBinding
import util.ViewUtils

/**
 * TextWatcher whose reaction to edits is chosen by [kind]; [target] is the object it works on.
 *
 * Kind values:
 *   KIND_PASSCODE         (0) — [PasscodeFragment] passcode entry
 *   KIND_UNSPLASH         (1) — [UnsplashFragment] search field
 *   KIND_SEARCH_CANCEL    (2) — [SearchBinding] search field
 *   KIND_COLOR_PICKER_ALL (3) — [AppWideColorPickerFragment] hex input
 *   any other value           — [ColorPickerNoteBgFragment] hex input
 */
class DispatchingTextWatcher(val target: Any, val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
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
            KIND_UNSPLASH -> {
                val isNullOrBlank = s.isNullOrBlank()
                val fragment = target as UnsplashFragment
                // photosLoaded is true only while the query has non-blank text.
                fragment.viewModel.photosLoaded = !isNullOrBlank
                // A blank query shows the cached photos again and resets paging to page 1, so the
                // next search starts from the first page with no pending results.
                if (isNullOrBlank) {
                    if (fragment.viewModel.photos.isNotEmpty()) {
                        val photos = fragment.viewModel.photos
                        fragment.adapter.setItems(photos)
                    }
                    val viewModel = fragment.viewModel
                    viewModel.nextPage = 1
                    viewModel.pendingPhotos.clear()
                }
            }
            KIND_SEARCH_CANCEL -> {
                val binding = target as SearchBinding
                if (s.isNullOrBlank()) {
                    ViewUtils.hideView(binding.clearSearch)
                } else {
                    // The clear button is shown only when it is currently GONE; hiding happens
                    // whenever the text is null or blank.
                    if (binding.clearSearch.visibility == View.GONE) {
                        ViewUtils.showView(binding.clearSearch)
                    }
                }
            }
            // A blank field, or input while colorInputEnabled is false, leaves the pickers
            // unchanged.
            KIND_COLOR_PICKER_ALL -> {
                if (s.isNullOrBlank()) return
                val fragment = target as AppWideColorPickerFragment
                if (!fragment.colorInputEnabled) return
                val hex = s.toString()
                val binding = fragment.binding
                // parseColor throws on malformed text, so partial input typed mid-edit is dropped
                // without changing any picker.
                try {
                    val cleaned = if (hex.isNotBlank()) {
                        ViewUtils.normalizeHex(hex)
                    } else {
                        return
                    }
                    // The "#" is prepended here, so the normalized value must carry no leading
                    // "#".
                    val newColor = Color.parseColor("#$cleaned")
                    (binding.unlockStatement as ENColorPicker).setColor(newColor)
                    (binding.moveStatement as ENColorPicker).setColor(newColor)
                    (binding.deleteStatement as ENColorPicker).setColor(newColor)
                } catch (e: Exception) {
                    // Ignore invalid hex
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
        }
    }

    // Empty edit hooks; nothing calls them.
    private fun onPrefixEdit(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun onSuffixEdit(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun onMiddleEdit(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun onLeadingEdit(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun onTrailingEdit(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun onInsertEdit(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun onDeleteEdit(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun onReplaceEdit(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun onClearEdit(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun onFinalEdit(start: Int, before: Int, count: Int, s: CharSequence?) {}

    /**
     * Any kind value other than these four falls through to the note background picker branch.
     */
    private companion object {
        const val KIND_PASSCODE = 0
        const val KIND_UNSPLASH = 1
        const val KIND_SEARCH_CANCEL = 2
        const val KIND_COLOR_PICKER_ALL = 3
    }
}
