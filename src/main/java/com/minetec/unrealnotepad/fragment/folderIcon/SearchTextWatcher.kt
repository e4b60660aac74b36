/*
 * Reacts only after each edit: it toggles the clear button and hands the new text to the fragment
 * adapter's filter.
 */
package com.minetec.unrealnotepad.fragment.folderIcon

import databinding.SolidIconsBinding
import app.notes.ui.hide
import app.notes.ui.show
import android.text.Editable
import android.text.TextWatcher
import android.view.View

class SearchTextWatcher(
    val binding: SolidIconsBinding,
    val fragment: SolidIconsFragment
): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = with(binding) {
        // Blank or null text hides the button; show runs only while its visibility is GONE.
        if (s.isNullOrBlank()) clearSearch.hide() else if (clearSearch.visibility == View.GONE) clearSearch.show()
        fragment.adapter.getFilter().filter(s)
    }
}
