/*
 * Reacts to edits of a text field by picking one of three behaviours from the integer kind,
 * casting target to the type that kind expects. Only afterTextChanged does work, so each branch
 * reads the finished text. Kind 1 resets photo paging and restores cached photos when the query is
 * cleared, kind 2 toggles a clear-search button, and kind 3 pushes a typed hex colour into three
 * picker views. Any other kind, 0 included, does nothing. A target of the wrong type for its kind
 * throws ClassCastException at the cast.
 */
package com.minetec.unrealnotepad.fragment

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.minetec.unrealnotepad.fragment.chooseColor.AppWideColorPickerFragment
import databinding.UnsplashBinding as SearchBinding
import app.notes.ui.ViewUtils

/**
 * TextWatcher whose reaction to edits is chosen by [kind]; [target] is the object it works on.
 *
 * Kind values:
 *   KIND_PASSCODE         (0) — [PasscodeFragment] passcode entry
 *   KIND_UNSPLASH         (1) — [UnsplashFragment] search field
 *   KIND_SEARCH_CANCEL    (2) — [SearchBinding] search field
 *   KIND_COLOR_PICKER_ALL (3) — [AppWideColorPickerFragment] hex input
 *   any other value           — [ColorPickerNoteBgFragment] hex input
 * Kind 0 and the other kinds wait in DispatchingTextWatcherPending.kt (their classes exist nowhere).
 */
class DispatchingTextWatcher(val target: Any, val kind: Int) : TextWatcher {

    /**
     * Left empty; both this hook and onTextChanged run before the text is final.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            KIND_UNSPLASH -> {
                // Null counts as blank here, as does text made only of whitespace.
                val isNullOrBlank = s.isNullOrBlank()
                val fragment = target as UnsplashFragment
                // This flag is true whenever the query holds non-blank text.
                fragment.viewModel.photosLoaded = !isNullOrBlank
                if (isNullOrBlank) {
                    // When the query is cleared, the adapter goes back to the stored photos, but
                    // only if any are stored.
                    if (fragment.viewModel.photos.isNotEmpty()) {
                        val photos = fragment.viewModel.photos
                        fragment.adapter.updateList(photos)
                    }
                    val viewModel = fragment.viewModel
                    // Paging restarts at page 1 and queued results are dropped, so the next search
                    // starts fresh.
                    viewModel.nextPage = 1
                    viewModel.pendingPhotos.clear()
                }
            }
            KIND_SEARCH_CANCEL -> {
                val binding = target as SearchBinding
                if (s.isNullOrBlank()) {
                    ViewUtils.hide(binding.clearSearch)
                } else {
                    // Show is called only from GONE, so typing more characters while the button is
                    // visible makes no further call.
                    if (binding.clearSearch.visibility == View.GONE) {
                        ViewUtils.show(binding.clearSearch)
                    }
                }
            }
            // A blank field, or input while cursorVisible is false, leaves the pickers
            // unchanged.
            KIND_COLOR_PICKER_ALL -> {
                if (s.isNullOrBlank()) return
                val fragment = target as AppWideColorPickerFragment
                if (!fragment.cursorVisible) return
                val hex = s.toString()
                val binding = fragment.binding
                try {
                    val cleaned = if (hex.isNotBlank()) {
                        ViewUtils.normalizeHexColor(hex)
                    } else {
                        return
                    }
                    // For example, a cleaned value of "ff8800" is parsed as "#ff8800". Text that
                    // parseColor rejects throws, and the catch below swallows it.
                    val newColor = Color.parseColor("#$cleaned")
                    // All three pickers get the same colour so they stay in step; a throw partway
                    // leaves earlier pickers updated.
                    binding.brightnessPicker.setColor(newColor)
                    binding.huePicker.setColor(newColor)
                    binding.saturationPicker.setColor(newColor)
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
     * KIND_PASSCODE has no branch in afterTextChanged, so kind 0 falls through with no effect.
     */
    private companion object {
        const val KIND_PASSCODE = 0
        const val KIND_UNSPLASH = 1
        const val KIND_SEARCH_CANCEL = 2
        const val KIND_COLOR_PICKER_ALL = 3
    }
}
